package com.torrezo.client;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.adapters.TrackAdapter;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.Recording.RecordingService;
import documents.RecordingFile;
import documents.RecordingFiles;
import app.log.AppHelpers;
import playback.PlayerController;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import storage.StorageHelper;
import tasks.LogoHideTask;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Full-screen live TV player for Stalker portal channels. Keys switch channels through
 * channelBuffer, page in further channels, switch to the other live-TV styles, and start or stop
 * RecordingService.
 */
public class LiveTvStalkerActivity extends BaseActivity {
    /**
     * Page numbers already requested for the playing channel list. No page is requested twice
     * until the list is restored from another genre.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public RelativeLayout overlayLayout;
    public RelativeLayout liveVodBottomPart;
    public RelativeLayout bottomPanel;
    public PlayerController player;

    /**
     * Paging on up and down is skipped for viewMode 0 and 1.
     */
    public int viewMode = 3;

    public SeekBar seekBar;
    public ImageView channelLogoView;
    public ImageView archiveIcon;
    public ImageView subtitleIcon;
    public RelativeLayout channelListLayout;
    public LinearLayout controlsBar;
    public ImageView logoView;
    public AppCompatButton rewindButton;
    public AppCompatButton cancelButton;
    public ChannelAdapter channelAdapter2;
    public ListView categoryListView2;
    public ImageView lockBadge;

    public GroupAdapter categoryAdapter;
    public boolean fullScreen;

    public TextView epgNowText;
    public TrackAdapter channelRepository;
    public TextView categoryTitleText;
    public TextView channelNameView;
    public TextView channelNameText;
    public TextView titleView;
    public ChannelDatum currentChannel;

    /**
     * Channels that up and down step through, in order; the playing channel's position in it
     * decides the next one.
     */
    public Vector<ChannelDatum> channelBuffer = new Vector<>();

    public ChannelDatum lastChannel;
    public int channelIndex = 0;
    public GenresJ currentGenre;
    public GenresJ currentGenre2;


    public int defaultDelay = PortalUtils.maxRetries;
    public boolean isPaused = false;

    public LinkedList channelQueue = new LinkedList();
    public Handler channelSwitchHandler = new Handler();
    public Handler epgHandler = new Handler();

    public AppCompatButton audioTrackButton;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Handler clockHandler = new Handler();

    public Vector<AspectRatio> aspectRatios = new Vector<>();

    public Vector<String> categoryNames = new Vector<>();

    public boolean loadingEpg = false;

    /**
     * Posted on clockHandler 3 s after each channel switch.
     */
    public LogoHideTask downloadManager = new LogoHideTask(4, this);
    /**
     * Guards paging so only one page request is started until it is reset.
     */
    public boolean downloadActive = false;
    public boolean channelLoading = false;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
                // Set on every long press of the record key, whichever branch follows.
                loadingEpg = true;
                // With PortalUtils.isEnabled set, the long press stops RecordingService instead of
                // starting a recording.
                if (!PortalUtils.isEnabled) {
                    // programs.get(0) is treated as the program now airing, and its stop time
                    // decides the recording length.
                    if (currentChannel.getChannelEPG() != null && currentChannel.getChannelEPG().programs != null && currentChannel.getChannelEPG().programs.size() > 0) {

                        Date currentDate = Calendar.getInstance().getTime();
                        // stop_ts is in seconds, and the (long) factor keeps the product in long
                        // arithmetic. Example: 1,700,000,000 s times 1000 is 1.7e12 ms, far beyond
                        // the int range.
                        Date programDate = new Date(currentChannel.getChannelEPG().programs.get(0).stop_ts * (long) 1000);
                        long diff = programDate.getTime() - currentDate.getTime();

                        // Holds whole seconds left (diff / 1000) and is only logged.
                        long minutes = diff / 1000;

                        // Whole minutes left in the current program, truncated. Example: 150,000
                        // ms gives 2. A gap of 59,999 ms, or a program that has already ended,
                        // gives 0 or less and is refused below.
                        long duration = diff / 60000;
                        Log.e("diff", duration + ":" + minutes);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        String outputDateStr = simpleDateFormat.format(new Date());
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH_mm");
                        // In this branch the HH_mm part is the current time. The fallback branch
                        // uses the time one hour ahead instead.
                        String outputDateStr1 = simpleDateFormat1.format((currentDate));


                        // File name is the channel name, then "dd_MMMM_yyyy_HH_mm" of now, then
                        // the HH_mm stamp, then ".mp4". The channel name is used as it stands.
                        String name = currentChannel.getName() + "_" + outputDateStr + "_" + outputDateStr1 + ".mp4";

                        File file = null;
                        File[] externalStorageVolumes = StorageHelper.getStorageDirs(this);

                        // With more than one storage directory, the second entry (index 1) gets an
                        // onair_recordings folder. With one or none, the public
                        // Downloads/onair_recordings path is used.
                        if (externalStorageVolumes.length > 1) {
                            String primaryExternalStorage = externalStorageVolumes[1].getPath();
                            file = new File(primaryExternalStorage + "/onair_recordings");
                            if (!file.exists()) {
                                // mkdir creates only the last path element. The toast shows only
                                // when the folder was created by this call, not when it already
                                // existed.
                                if (file.mkdir()) {
                                    Toast.makeText(LiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            file = new File(file.getPath() + "/" + name);
                        } else {
                            // This only builds the File for the path; no directory is created
                            // here.
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + name);

                        }


                        RecordingFile recordingFile = RecordingFiles.fromFile(file);

                        // A recording is only started for at least one full minute; otherwise only
                        // the centered toast is shown.
                        if (duration < 1) {
                            Toast toast = Toast.makeText(LiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else {
                            Intent serviceIntent = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                            // This branch sends the remaining minutes as a long. The fallback
                            // branch casts 60 to long so the extra keeps the same type.
                            serviceIntent.putExtra("minutes", duration);
                            // Both start offsets are 0 in both branches, so the recording is asked
                            // to begin now.
                            serviceIntent.putExtra("start_minutes", 0);
                            serviceIntent.putExtra("start_seconds", 0);
                            serviceIntent.putExtra("channelName", currentChannel.getName());
                            serviceIntent.putExtra("channel_cmd", currentChannel.getCmd());
                            serviceIntent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost"));
                            serviceIntent.putExtra("file_path", recordingFile.getUri().toString());
                            startService(serviceIntent);
                        }

                    } else {
                        // Without EPG programs for the channel, a fixed 60-minute recording is
                        // started. programDate is now plus 3,600,000 ms and is only used for the
                        // HH_mm part of the file name.
                        Date currentDate = new Date();
                        Date programDate = new Date();
                        programDate.setTime(currentDate.getTime() + (1000 * 60 * 60));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        String outputDateStr = simpleDateFormat.format(new Date());
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH_mm");
                        String outputDateStr1 = simpleDateFormat1.format((programDate));


                        String name = currentChannel.getName() + "_" + outputDateStr + "_" + outputDateStr1 + ".mp4";

                        File file = null;
                        File[] externalStorageVolumes = StorageHelper.getStorageDirs(this);

                        if (externalStorageVolumes.length > 1) {
                            String primaryExternalStorage = externalStorageVolumes[1].getPath();
                            file = new File(primaryExternalStorage + "/onair_recordings");
                            if (!file.exists()) {
                                if (file.mkdir()) {
                                    Toast.makeText(LiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            file = new File(file.getPath() + "/" + name);
                        } else {
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + name);

                        }


                        RecordingFile recordingFile = RecordingFiles.fromFile(file);


                        Intent serviceIntent = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                        serviceIntent.putExtra("minutes", (long) 60);
                        serviceIntent.putExtra("start_minutes", 0);
                        serviceIntent.putExtra("start_seconds", 0);
                        serviceIntent.putExtra("channelName", currentChannel.getName());
                        serviceIntent.putExtra("channel_cmd", currentChannel.getCmd());
                        serviceIntent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost"));
                        serviceIntent.putExtra("file_path", recordingFile.getUri().toString());
                        startService(serviceIntent);
                    }

                } else {
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                    stopService(i);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The subtitle, audio and video index fields of PortalUtils serve here as key codes for
        // switching the live-TV style. Each one saves the style through SettingsStore before
        // starting the new activity and finishing this one.
        if (keyCode == PortalUtils.selectedSubtitleIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));

            Intent intent = new Intent(this, ClassicLiveTvStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.selectedAudioIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));

            Intent intent = new Intent(this, NormalLiveTvStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.selectedVideoIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));

            Intent intent = new Intent(this, FormalLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            }


        } else if (keyCode == 134 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.gridColumnCount && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.portalPassword = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == 168 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fullScreen) {
                if (!this.channelLoading) {
                    exitFullScreen();
                } else {
                    updateControlVisibility();
                    scheduleChannelPoll();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!fullScreen) {
                // Outside full screen, left opens the bottom panel only when it is hidden. It
                // animates both panels and gives focus to the category list.
                if (bottomPanel.getVisibility() == View.GONE) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_in);
                    channelListLayout.startAnimation(anim);

                    anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                    bottomPanel.startAnimation(anim);
                    categoryListView2.requestFocus();
                    showRightArrow();
                }
            } else {
                try {
                    // With a positive player duration the press only shows the controls. Otherwise
                    // today's EPG is loaded for a channel with archive, unless a control button
                    // has focus or a channel is loading.
                    if (player.getDuration() > 0) {
                        updateControlVisibility();
                        scheduleChannelPoll();

                    } else {
                        if (lastChannel != null && !channelLoading) {

                            if (!cancelButton.hasFocus() && !audioTrackButton.hasFocus() && !rewindButton.hasFocus()) {
                                if (lastChannel.getArchive() > 0) {
                                    loadTodayEpg();
                                } else {
                                    Toast.makeText(LiveTvStalkerActivity.this, "No Archive Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    // With the controls shown, the first press moves focus to the seek bar instead
                    // of changing channel.
                    if (liveVodBottomPart.getVisibility() == View.VISIBLE && controlsBar.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                        seekBar.requestFocus();

                    } else {
                        if (!channelLoading) {
                            categoryTitleText.setVisibility(View.INVISIBLE);
                            liveVodBottomPart.setVisibility(View.GONE);
                            subtitleIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                            lockBadge.setVisibility(View.INVISIBLE);
                            if (lastChannel != null) {
                                // When the two genre ids differ (compared ignoring case), the
                                // channel list is put back to currentGenre2. Its total becomes
                                // channelIndex, its channels are replaced by channelBuffer's, and
                                // loadedPages is cleared so paging counts pages afresh for that
                                // list.
                                if (!currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
                                    currentGenre = currentGenre2;
                                    currentGenre2.setTotalItems(channelIndex);
                                    currentGenre2.getChannels().clear();
                                    currentGenre2.getChannels().addAll(channelBuffer);
                                    channelAdapter2.setGenre(currentGenre2);
                                    channelAdapter2.notifyDataSetChanged();
                                    loadedPages.clear();
                                }
                                // indexOf returns -1 when lastChannel is not in channelBuffer,
                                // which makes this 0. Moving up then starts from the first
                                // buffered channel.
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) + 1;
                                // load the next page of the category when the last loaded channel is reached
                                if (viewMode != 0 && viewMode != 1) {
                                    // Paging only fires when the playing channel is the last one
                                    // in channelBuffer. On that press prevChannelIndex equals the
                                    // buffer size, so the switch below does nothing. The next
                                    // press moves on once the new page is in the buffer.
                                    if (prevChannelIndex == channelBuffer.size()) {
                                        if (prevChannelIndex < channelAdapter2.genre.getTotalItems()) {
                                            if (!this.downloadActive) {
                                                // Pages hold 14 channels and are numbered from 1.
                                                // Example: with 28 channels buffered and the last
                                                // one playing, prevChannelIndex is 28, so page 28 /
                                                // 14 + 1 = 3 is requested.
                                                int pageNo = (prevChannelIndex / 14) + 1;
                                                if (!loadedPages.contains(pageNo)) {
                                                    loadedPages.add(pageNo);
                                                    // The page goes into loadedPages before the range
                                                    // check, so a page outside 2..(total / 14 + 1) is
                                                    // never asked for again. Example: a total of 30
                                                    // allows pages 2 and 3. Page 1 is never fetched from
                                                    // here.
                                                    if (pageNo <= ((channelAdapter2.genre.getTotalItems() / 14) + 1) && pageNo > 1) {
                                                        // downloadActive is raised before the request so
                                                        // repeated presses cannot start a second fetch. No
                                                        // further page is requested until it is cleared
                                                        // again.
                                                        this.downloadActive = true;
                                                        requestStreamUrl(pageNo, this.currentGenre);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // A locked target opens the unlock dialog for that index and
                                // returns true at once. The playing channel stays, and neither
                                // handleKeyEvent nor super.onKeyDown sees the key.
                                if (prevChannelIndex < channelBuffer.size()) {
                                    if (ErrorLogger.isChannelLocked(channelBuffer.get(prevChannelIndex), new StringBuilder().append(PortalUtils.cachedVersion), this.categoryNames)) {
                                        showChannelUnlockDialog(prevChannelIndex);
                                        return true;
                                    }
                                    currentChannel = channelBuffer.get(prevChannelIndex);
                                    lastChannel = channelBuffer.get(prevChannelIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (lastChannel != null) {
                                        setChannel(lastChannel);
                                        epgHandler.removeCallbacks(hideControlsTask);
                                        updateControlVisibility();

                                        ViewHelpers.copyText(epgNowText, titleView);

                                        channelNameView.setText(lastChannel.getName());


                                        RequestBuilder<Drawable> drawableRequestBuilder;
                                        // A missing or empty logo loads the placefinal2 drawable
                                        // directly.
                                        if (lastChannel.getLogo() == null || lastChannel.getLogo().isEmpty()) {
                                            drawableRequestBuilder = Glide
                                                    .with(LiveTvStalkerActivity.this)

                                                    .load(R.drawable.placefinal2);
                                        } else {
                                            // A logo without an http or https scheme is fetched
                                            // from the portal under /misc/logos/320/. The URL is
                                            // built from the scheme and host of
                                            // PortalUtils.stalkerBaseUrl.
                                            if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                                int doublePointPosition = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, doublePointPosition, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(lastChannel, logoUrl);

                                                drawableRequestBuilder =
                                                        (RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                                                .load(logoPath).g(R.drawable.placefinal2)
                                                                .n(R.drawable.placefinal2);
                                            } else {
                                                drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                        .with(LiveTvStalkerActivity.this)
                                                        .load(lastChannel.getLogo())
                                                        .g(R.drawable.placefinal2))
                                                        .n(R.drawable.placefinal2);
                                            }

                                        }
                                        drawableRequestBuilder.into(channelLogoView);


                                        // Removing before posting keeps only one pending
                                        // downloadManager run. Each switch restarts its 3-second
                                        // delay, so after several quick presses it runs 3 s after
                                        // the last one.
                                        clockHandler.removeCallbacks(downloadManager);
                                        clockHandler.postDelayed(downloadManager, 3000);

                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        // Same handling as KEYCODE_CHANNEL_UP above. The two blocks match line for line, so a
        // change to one belongs in the other.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    if (liveVodBottomPart.getVisibility() == View.VISIBLE && controlsBar.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                        seekBar.requestFocus();

                    } else {
                        if (!channelLoading) {

                            categoryTitleText.setVisibility(View.INVISIBLE);
                            subtitleIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                            lockBadge.setVisibility(View.INVISIBLE);
                            liveVodBottomPart.setVisibility(View.GONE);

                            if (lastChannel != null) {
                                if (!currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
                                    currentGenre = currentGenre2;
                                    currentGenre2.setTotalItems(channelIndex);
                                    currentGenre2.getChannels().clear();
                                    currentGenre2.getChannels().addAll(channelBuffer);
                                    channelAdapter2.setGenre(currentGenre2);
                                    channelAdapter2.notifyDataSetChanged();
                                    Log.e("playing_category_total_count", String.valueOf(currentGenre2.getTotalItems()));
                                    Log.e("playing_category_channels_count", String.valueOf(currentGenre2.getChannels().size()));
                                    loadedPages.clear();
                                }
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) + 1;

                                // load the next page of the category when the last loaded channel is reached
                                if (viewMode != 0 && viewMode != 1) {
                                    if (prevChannelIndex == channelBuffer.size()) {
                                        if (prevChannelIndex < channelAdapter2.genre.getTotalItems()) {
                                            if (!this.downloadActive) {
                                                int pageNo = (prevChannelIndex / 14) + 1;
                                                if (!loadedPages.contains(pageNo)) {
                                                    loadedPages.add(pageNo);
                                                    if (pageNo <= ((channelAdapter2.genre.getTotalItems() / 14) + 1) && pageNo > 1) {
                                                        this.downloadActive = true;
                                                        requestStreamUrl(pageNo, this.currentGenre);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                                if (prevChannelIndex < channelBuffer.size()) {

                                    if (ErrorLogger.isChannelLocked(channelBuffer.get(prevChannelIndex), new StringBuilder().append(PortalUtils.cachedVersion), this.categoryNames)) {
                                        showChannelUnlockDialog(prevChannelIndex);
                                        return true;
                                    }

                                    currentChannel = channelBuffer.get(prevChannelIndex);
                                    lastChannel = channelBuffer.get(prevChannelIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);

                                    }
                                    if (lastChannel != null) {
                                        setChannel(lastChannel);
                                        epgHandler.removeCallbacks(hideControlsTask);
                                        updateControlVisibility();

                                        ViewHelpers.copyText(epgNowText, titleView);
                                        channelNameView.setText(lastChannel.getName());


                                        RequestBuilder<Drawable> drawableRequestBuilder;
                                        if (lastChannel.getLogo() == null || lastChannel.getLogo().isEmpty()) {
                                            drawableRequestBuilder = Glide
                                                    .with(LiveTvStalkerActivity.this)

                                                    .load(R.drawable.placefinal2);
                                        } else {
                                            if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                                int doublePointPosition = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, doublePointPosition, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(lastChannel, logoUrl);

                                                drawableRequestBuilder =
                                                        (RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                                                .load(logoPath).g(R.drawable.placefinal2)
                                                                .n(R.drawable.placefinal2);
                                            } else {
                                                drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                        .with(LiveTvStalkerActivity.this)
                                                        .load(lastChannel.getLogo())
                                                        .g(R.drawable.placefinal2))
                                                        .n(R.drawable.placefinal2);
                                            }
                                        }
                                        drawableRequestBuilder.into(channelLogoView);


                                        clockHandler.removeCallbacks(downloadManager);
                                        clockHandler.postDelayed(downloadManager, 3000);


                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    // With the bottom part shown and the seek bar focused, this press moves focus
                    // to the audio track button instead of changing channel.
                    if (liveVodBottomPart.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                        {
                            audioTrackButton.requestFocus();
                        }

                    } else {
                        if (!channelLoading) {

                            categoryTitleText.setVisibility(View.INVISIBLE);
                            liveVodBottomPart.setVisibility(View.GONE);
                            subtitleIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                            lockBadge.setVisibility(View.INVISIBLE);

                            if (lastChannel != null) {
                                // Moving down never wraps. At index 0, or when lastChannel is not
                                // in channelBuffer (indexOf -1 gives -2), the press changes
                                // nothing. No earlier page is loaded in this direction.
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) - 1;
                                if (prevChannelIndex >= 0) {

                                    // Here the lock check runs before the genre is restored, so a
                                    // locked target leaves the channel list untouched. In the up
                                    // direction the restore happens first.
                                    if (ErrorLogger.isChannelLocked(channelBuffer.get(prevChannelIndex), new StringBuilder().append(PortalUtils.cachedVersion), this.categoryNames)) {
                                        showChannelUnlockDialog(prevChannelIndex);
                                        return true;
                                    }
                                    if (!currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
                                        currentGenre = currentGenre2;
                                        currentGenre2.setTotalItems(channelIndex);
                                        currentGenre2.getChannels().clear();
                                        currentGenre2.getChannels().addAll(channelBuffer);
                                        channelAdapter2.setGenre(currentGenre2);
                                        channelAdapter2.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }
                                    currentChannel = channelBuffer.get(prevChannelIndex);
                                    lastChannel = channelBuffer.get(prevChannelIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);

                                    }
                                    setChannel(lastChannel);
                                    epgHandler.removeCallbacks(hideControlsTask);
                                    updateControlVisibility();

                                    ViewHelpers.copyText(this.epgNowText, this.titleView);
                                    channelNameView.setText(lastChannel.getName());


                                    RequestBuilder<Drawable> drawableRequestBuilder;
                                    if (lastChannel.getLogo() == null || lastChannel.getLogo().isEmpty()) {
                                        drawableRequestBuilder = Glide
                                                .with(LiveTvStalkerActivity.this)

                                                .load(R.drawable.placefinal2);
                                    } else {
                                        if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                            int doublePointPosition = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, doublePointPosition, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(lastChannel, logoUrl);

                                            drawableRequestBuilder =
                                                    (RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                                            .load(logoPath).g(R.drawable.placefinal2)
                                                            .n(R.drawable.placefinal2);
                                        } else {
                                            drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                    .with(LiveTvStalkerActivity.this)
                                                    .load(lastChannel.getLogo())
                                                    .g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        }

                                    }
                                    drawableRequestBuilder.into(channelLogoView);


                                    clockHandler.removeCallbacks(downloadManager);
                                    clockHandler.postDelayed(downloadManager, 3000);


                                }
                            }
                        }
                    }

                }
            }

        }
        // Same handling as KEYCODE_CHANNEL_DOWN above; keep the two blocks in step.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    if (liveVodBottomPart.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                        audioTrackButton.requestFocus();

                    } else {
                        if (!channelLoading) {
                            categoryTitleText.setVisibility(View.INVISIBLE);
                            liveVodBottomPart.setVisibility(View.GONE);
                            subtitleIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                            lockBadge.setVisibility(View.INVISIBLE);
                            if (lastChannel != null) {
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) - 1;
                                if (prevChannelIndex >= 0) {

                                    if (ErrorLogger.isChannelLocked(channelBuffer.get(prevChannelIndex), new StringBuilder().append(PortalUtils.cachedVersion), this.categoryNames)) {
                                        showChannelUnlockDialog(prevChannelIndex);
                                        return true;
                                    }
                                    if (!currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
                                        currentGenre = currentGenre2;
                                        currentGenre2.setTotalItems(channelIndex);
                                        currentGenre2.getChannels().clear();
                                        currentGenre2.getChannels().addAll(channelBuffer);
                                        channelAdapter2.setGenre(currentGenre2);
                                        channelAdapter2.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }
                                    currentChannel = channelBuffer.get(prevChannelIndex);
                                    lastChannel = channelBuffer.get(prevChannelIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);

                                    }
                                    setChannel(lastChannel);
                                    epgHandler.removeCallbacks(hideControlsTask);
                                    updateControlVisibility();

                                    ViewHelpers.copyText(this.epgNowText, this.titleView);
                                    channelNameView.setText(lastChannel.getName());


                                    RequestBuilder<Drawable> drawableRequestBuilder;
                                    if (lastChannel.getLogo() == null || lastChannel.getLogo().isEmpty()) {
                                        drawableRequestBuilder = Glide
                                                .with(LiveTvStalkerActivity.this)

                                                .load(R.drawable.placefinal2);
                                    } else {
                                        if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                            int doublePointPosition = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, doublePointPosition, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(lastChannel, logoUrl);

                                            drawableRequestBuilder =
                                                    (RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                                            .load(logoPath).g(R.drawable.placefinal2)
                                                            .n(R.drawable.placefinal2);
                                        } else {
                                            drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                    .with(LiveTvStalkerActivity.this)
                                                    .load(lastChannel.getLogo())
                                                    .g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        }

                                    }
                                    drawableRequestBuilder.into(channelLogoView);


                                    clockHandler.removeCallbacks(downloadManager);
                                    clockHandler.postDelayed(downloadManager, 3000);


                                }
                            }
                        }
                    }

                }
            }

        }
        // for showing controls bar after key right
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    try {
                        updateControlVisibility();
                        scheduleChannelPoll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Every key not consumed by the unlock dialog reaches handleKeyEvent and then the platform
        // handler, including keys already acted on above.
        handleKeyEvent(this, keyCode, event);
        return super.onKeyDown(keyCode, event);

    }

}
