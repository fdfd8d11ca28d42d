/*
 * Drives a live TV screen for a Stalker-style portal. Genres, channel pages, short EPG, weekly
 * archive EPG and timeshift links are requested over Retrofit, each with a cookie built from the
 * device MAC, a serial and the timezone, plus a bearer session token. Favorites, history, locked
 * channels and custom categories come from local stores, and streams play in a SimpleExoPlayer.
 * Most control runs through Handler-posted runnables: pendingSwitchTask and autoSwitchTask wait
 * for 500 ms without input before loading, and epgCountdownTask, progressTask, clockTask and
 * hideControlsTask drive retries, the clock, the progress bar and auto-hiding. channels is the
 * list on screen, channelBuffer is the list that fullscreen up and down step through, and
 * lastChannel is the channel last sent to the player. setupPlayer builds the player, onPause
 * releases it and onResume builds a new one.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.appcompat.widget.AppCompatButton;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import androidx.appcompat.app.AppCompatActivity;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.category.ShortEpgAdapter;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.LiveTvStalkerInitTask;
import app.listeners.PinConfirmCallback;
import app.listeners.PinKeyListener2;
import app.listeners.ProgressDialogShowListener;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import app.listeners.EpgLinkCallback;
import app.listeners.GenresLoadCallback;
import app.listeners.OkButtonListener3;
import app.listeners.WifiSettingsClickListener6;
import app.prefs.SettingsStore;
import app.api.StalkerApi;
import app.login.PortalHelper;
import app.util.ErrorLogger;
import app.listeners.LiveTvStalkerRefreshRunnable;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.log.AppHelpers;
import logging.LogUtils;
import app.util.ViewHelpers;
import com.torrezo.client.Recording.RecordingService;
import java.io.File;
import java.util.Date;
import android.view.Window;
import android.view.WindowManager;
import app.listeners.DialogDismissClickListener6;
import app.listeners.DismissDialogListener;
import com.bumptech.glide.Glide;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.listeners.AspectRatioClickListener;
import app.listeners.CategoryLongClickListener2;
import app.listeners.ChannelSelectedListener4;
import app.listeners.LiveTvStalkerExitCallback;
import app.listeners.LiveTvStalkerKeyListener3;
import app.listeners.LiveTvStalkerKeyListener4;
import app.listeners.PlayPauseClickListener2;
import app.listeners.SeekBarProgressListener;
import app.listeners.ShowAudioTrackDialogListener;
import app.listeners.SubtitleDialogClickListener2;
import app.startup.HomeKeyMonitor;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import android.app.Activity;
import app.listeners.EpgArchiveCallback;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import java.util.List;
import android.graphics.Bitmap;
import app.api.OnAirApi;
import app.settings.LocaleHelper;
import com.torrezo.client.Models.CheckBlockageResponse;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import app.listeners.ProfileCallback;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import java.time.LocalDateTime;
import java.time.ZoneId;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.poovam.pinedittextfield.PinField;
import androidx.documentfile.provider.DocumentFile;
import com.google.zxing.WriterException;

/**
 * Live TV screen for a Stalker portal. It holds the view references, the current category's
 * channel list, and the queue that feeds playChannel.
 * <p>
 * Live TV screen for a Stalker portal. It lists genres and channels, plays the chosen channel, and
 * keeps a clock and a progress bar running. It also asks the portal for EPG and timeshift links.
 * Fields are public because the listener and callback classes receive this activity and update
 * them.
 * <p>
 * Live TV screen for a Stalker portal. This part schedules recordings through RecordingService,
 * stores adult channels and closes the loading overlay.
 * <p>
 * Live TV screen for a Stalker portal. onCreate binds the views, opens the local stores, registers
 * receivers, schedules the delayed start task and starts loading channels.
 * <p>
 * Full-screen live TV player for Stalker portal channels. Keys switch channels through
 * channelBuffer, page in further channels, switch to the other live-TV styles, and start or stop
 * RecordingService.
 */
public class LiveTvStalkerActivity extends AppCompatActivity {

    /**
     * pendingSwitchTask sets this to true on each load branch. In the censored-genre branch it
     * decides the path: when true a parental PIN dialog is shown first, and when false
     * queueDownload runs at once without asking.
     */
    public boolean controlsVisible = true;
    public boolean keyFlag = false;
    public ArrayList<Integer> indexList = new ArrayList<>();
    /**
     * Category titles indexed by viewMode. pendingSwitchTask reads the selected title with
     * categoryNames2.get(viewMode) and compares it case-insensitively with "History" and
     * "FAVORITE". exitFullScreen sets viewMode back from indexOf(title), and DeleteCategoryTask
     * removes the entry at viewMode.
     */
    public ArrayList<String> categoryNames2 = new ArrayList<>();
    public static final int START_INDEX = 0;
    /**
     * Bound in onCreate to the short-EPG list view and filled by epgAdapter from programs. It is
     * made non-focusable, so D-pad focus passes over it to the category and channel lists.
     */
    public ListView categoryListView;
    public TextView channelCountText;
    public ImageView channelLogoView;
    public TextView channelNameText;
    public ImageView logoView;
    public TextView timeText;
    public ImageView groupIconView;
    public TextView epgEndText;
    public RelativeLayout contentLayout;
    public ImageView arrowIcon;
    public SimpleExoPlayer player;
    public RelativeLayout channelLayout;
    public ImageView arrowUp;
    public RelativeLayout overlayLayout;
    public RelativeLayout epgLayout;
    public TextView titleView;
    public TextView channelNumberView;
    /**
     * Backs the History category. pendingSwitchTask reads its list with loadChannelDatums, and
     * hideAdultChannel adds the current channel through insertAdultChannel unless loadChannelIds
     * already holds its id.
     */
    public LiveHistoryDb hiddenChannelStore;
    /**
     * Start-minutes field of the recording dialog. initRecordTimer resets it to "00", and the
     * schedule button applies it as the start minute.
     */
    public EditText keywordInput;
    /**
     * Start-hours field of the recording dialog. It gets focus first when the dialog opens, and
     * the D-pad and the two-digit auto-advance move from it to the minute field.
     */
    public EditText searchField;
    public long lastKeyTime;
    public RelativeLayout bottomBar;
    /**
     * End-hours field of the recording dialog. Together with endMins it sets the end time on a
     * Calendar for today.
     */
    public EditText endHourInput;
    /**
     * Created in onCreate to post delayedStartTask after PortalUtils.readTimeoutMs. cancelLoading
     * and onDestroy remove that task, so it runs only when loading has not finished by then.
     */
    public Handler handler;
    /**
     * End-minutes field of the recording dialog. Once it holds two digits, the keypad closes and
     * focus moves to the schedule button.
     */
    public EditText endMins;
    public LiveTvStalkerInitTask initTask;
    /**
     * Status overlay over the video. It is shown during retries and errors, hidden when the player
     * reaches READY, and its child views choose between retry text and error text.
     */
    public RelativeLayout epgPanel;
    public TextView epgNowText;
    public boolean enablePin;
    /**
     * Text shown with epgPanel once retries are used up, after STATE_ENDED or on a player error.
     * It is hidden while a retry is running.
     */
    public TextView epgTimeText;
    public ImageView channelIcon;
    public String currentTitle;
    public ProgressBar epgProgress;
    public ImageView AI_icon;
    public ImageView archiveIcon;
    public AppCompatButton searchButton;
    /**
     * Connection dialog owned by networkReceiver. A new one is made only when none is showing, and
     * it is dismissed when a connected network is seen again.
     */
    public Dialog networkDialog;
    /**
     * Registered in onCreate with LiveTvStalkerExitCallback and unregistered in onDestroy. It must
     * not be registered twice without an unregister in between.
     */
    private HomeKeyMonitor homeKeyMonitor;
    public ImageView subtitleIcon;
    /**
     * Genre whose channels the list shows and pages through. It is set when a portal genre is
     * loaded, and fullscreen up or down resets it to currentGenre2 when the user has browsed to
     * another genre.
     */
    public GenresJ currentGenre;
    /**
     * Custom category table. isGenreListed and DeleteCategoryTask query it for type "Live", the
     * current portal type and the cached version.
     */
    public CustomCategoriesDbHelper categoryStore;
    public LockedChannelsStore lockedChannelsStore;
    public GenresJ selectedGenre;
    /**
     * Channels stored for custom categories, looked up by the category's numeric id turned into a
     * string. DeleteCategoryTask removes them by that same id.
     */
    public CustomCategoryLiveChannelsDbHelper channelStore;
    /**
     * DeleteCategoryTask removes the deleted category from it by category name and cached version.
     */
    public CategoryStore2 categoryManager;
    public Dialog optionsDialog;
    /**
     * Uptime in milliseconds of the last navigation action. pendingSwitchTask compares it with
     * SystemClock.uptimeMillis, so it uses the same clock and not wall time.
     */
    public long lastActionTime = 0;
    /**
     * Stores the recent channel name and genre. The History branch reads getChannelName to pick
     * the channel to resume, reportGenre saves through saveRecent, and showChannelUnlockDialog
     * clears it.
     */
    public RecentChannelStore channelListController;
    public TextView currentTitleText;
    public LinearLayout controlsBar;
    /**
     * Channel-page call in flight. requestStreamUrl replaces it, and queueDownload and the portal
     * branch of pendingSwitchTask cancel it, so older page responses are dropped when a new genre
     * is chosen.
     */
    public Call<Channel> channelList;
    public TextView currentTimeText;
    public boolean categoryChanged;
    public TextView nextTitleText;
    /**
     * Set to true when pendingSwitchTask starts a load, which stops its 100 ms re-posting.
     * onCreate starts it at false.
     */
    public boolean isPendingLoad;
    public TextView nextTimeText;
    public boolean showLockDialog;
    public TextView epgProgressText;
    public TextView channelTitleText;
    public ImageView backIcon;
    public boolean optionHideController;
    public RelativeLayout channelListLayout;
    public ImageView playPauseButton;
    public RelativeLayout bottomPanel;
    /**
     * Shows the video quality badge. When the player reaches READY, its image is picked from the
     * video height, and channel changes hide it until the next READY.
     */
    public ImageView lockBadge;
    /**
     * Assigned only in LoadChannelsTask.onPostExecute. showLeftArrow and showRightArrow load into
     * it inside try blocks, so calls made before that point print an error and leave the arrow
     * unchanged.
     */
    public ImageView arrowBackground;
    /**
     * onCreate assigns the same view to fullScreenDetailsPanel, controlsLayout and this field, so
     * changing the visibility of one changes all three.
     */
    public RelativeLayout liveVodBottomPart;
    /**
     * Adapter of the short-EPG list. It wraps the programs vector itself, so changes to programs
     * show after notifyDataSetChanged.
     */
    public ShortEpgAdapter epgAdapter;
    public ProgressBar loadingProgress;
    /**
     * Genre-backed paged adapter. Fullscreen channel up reads
     * channelAdapter2.genre.getTotalItems() to decide whether another page exists, and
     * showUnlockDialog takes its genre and count as the snapshot.
     */
    public ChannelAdapter channelAdapter2;
    public SeekBar seekBar;
    /**
     * Adapter over the channels vector. pendingSwitchTask puts it back on channelListView whenever
     * a local list (custom, History or FAVORITE) is loaded.
     */
    public GroupAdapter categoryAdapter;
    public AppCompatButton saveButton;
    public EpgTableDatum selectedEpg;
    public AppCompatButton cancelButton;
    public AppCompatButton resetButton;
    public ImageView playIndicator;
    public TextView categoryCounter;
    public TextView channelNameView;
    /**
     * Panel of the player controls. updateControlVisibility acts only while it is GONE, and
     * hideControlsTask sets it GONE again, so each show needs a hide before the next.
     */
    public RelativeLayout bufferPanel;
    public AspectRatioAdapter aspectRatioAdapter;
    public RelativeLayout epgLayout2;
    public TrackAdapter trackAdapter;
    public PlayerView playerView;
    /**
     * Favorites store. Its channel ids are copied into StalkerChannelManager.favChannelsIdList in
     * onCreate and after each toggle, so both adapters can mark favorite rows.
     */
    public ChannelDatabase channelDataSource;
    public DisplayMetrics displayMetrics;
    /**
     * Channel treated as selected. setChannel reports currentChannel, not its argument, to
     * reportGenre and hideAdultChannel, so callers set this field before calling setChannel. The
     * recording paths and toggleFavorite read it too.
     */
    public ChannelDatum currentChannel;
    public int screenWidth;
    /**
     * setChannel assigns this on every call, so it names the channel last sent to the player.
     * epgCountdownTask replays it, ChannelAdapter colours its row, and fullscreen up or down steps
     * from its index in channelBuffer.
     */
    public ChannelDatum lastChannel;
    public CategoryIconAdapter categoryIconAdapter;
    /**
     * Category list. exitFullScreen selects the row at viewMode, and the bookmark key selects row
     * 1.
     */
    public ListView categoryListView2;
    public DefaultTrackSelector cacheSource;
    /**
     * Channel list. pendingSwitchTask switches its adapter between ChannelAdapter and
     * GroupAdapter, and autoSwitchTask reads its selected and visible positions.
     */
    public ListView channelListView;
    public TextView categoryTitleText;
    public TrackAdapter2 trackAdapter2;

    /**
     * Paging on up and down is skipped for viewMode 0 and 1.
     * <p>
     * toggleFavorite treats viewMode 0 as the favorites list and any other value as a regular
     * channel list.
     */
    public int viewMode = 3;
    public boolean showVolume = false;
    /**
     * List behind GroupAdapter. Each category load clears and refills it, and autoSwitchTask,
     * showUnlockDialog and toggleFavorite index it by list position, so positions are valid only
     * until the next load.
     */
    public Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
    /**
     * Copy of channels taken when the first channel was played; exitFullScreen restores the list
     * from it.
     * <p>
     * Channels that up and down step through, in order; the playing channel's position in it
     * decides the next one.
     */
    public Vector<ChannelDatum> channelBuffer = new Vector<>();
    /**
     * Row count that channelAdapter2 reported when channelBuffer was taken. Fullscreen switching
     * and exitFullScreen write it back into currentGenre2 with setTotalItems, so the restored list
     * has the row count it had then.
     */
    public int channelIndex = 0;
    /**
     * Remaining retry count used by epgCountdownTask.
     * <p>
     * Reset to PortalUtils.maxRetries whenever a new channel is started.
     */
    public int defaultDelay = PortalUtils.maxRetries;
    public boolean isLoadingCategory = false;
    public boolean isArchiveEnabled = false;
    /**
     * Mirrors channels in its order at fill time; playback draws from here by poll.
     * <p>
     * Filled by autoSwitchTask with the visible channels and drained one entry per run of
     * channelQueueTask. It is a raw list, so entries are cast to ChannelDatum on the way out.
     * <p>
     * Channels waiting for ChannelQueueRunnable; it takes one item per run.
     */
    public LinkedList channelQueue = new LinkedList<>();
    /**
     * 12-hour clock with an am/pm marker, unlike dateTimeFormat's 24-hour pattern.
     * <p>
     * Used for on-screen clock text in 12-hour form with an AM/PM marker.
     * <p>
     * 12-hour clock with AM/PM marker, such as "08:30 PM", in the default locale.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    // Loads the selected category once no key has been pressed for 500 ms
    public Runnable pendingSwitchTask = new Runnable() {
        @Override
        public void run() {
            // A time stamp at 10000 ms and a run at 10300 ms give 300, which is not over 500, so
            // no load happens. The task then checks again 100 ms later unless a load is already
            // pending.
            if (SystemClock.uptimeMillis() - lastActionTime > 500) {
                // Set before the load starts, so later runs stop re-posting. It is not cleared
                // inside this task.
                isPendingLoad = true;
                channelLogoView.setVisibility(View.GONE);
                // viewMode is also the index into categoryNames2, so the header shows the title of
                // the selected category row.
                categoryTitleText.setText(categoryNames2.get(viewMode));
                // Custom categories are checked first, so a custom category named like History,
                // FAVORITE or a portal genre loads its stored channels instead of the built-in
                // list.
                if (isGenreListed( categoryNames2.get(viewMode))) {
                    if(!controlsVisible)
                    {
                        controlsVisible=true;

                    }
                    channels.clear();
                    channelQueue.clear();
                    // The first category that matches the name, type "Live", portal type and
                    // cached version is used. Its numeric id, turned into a string, selects the
                    // stored channels.
                    CustomCategories categoryList = (CustomCategories) categoryStore.findCategories(categoryNames2.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                    channels.addAll(channelStore.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(categoryList.getId()), PortalUtils.portalType));
                    // channelQueue is filled in the same order as channels, so the queue polls
                    // below start EPG requests from the top of the list.
                    channelQueue.addAll(channels);
                    // The list is detached with setAdapter(null) before categoryAdapter is set.
                    // ChannelAdapter and GroupAdapter inflate the same row layout but tag it with
                    // different holder classes, and the reset drops recycled rows so GroupAdapter
                    // never casts a ChannelAdapter holder.
                    if (categoryAdapter == null) {
                        categoryAdapter = new GroupAdapter(LiveTvStalkerActivity.this);
                        if (channelListView.getAdapter() instanceof ChannelAdapter) {
                            channelListView.invalidate();
                            channelListView.setAdapter(null);
                            channelListView.setAdapter(categoryAdapter);
                        } else {
                            channelListView.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                        }

                    } else {

                        channelListView.invalidate();
                        channelListView.setAdapter(null);
                        channelListView.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();

                    }
                    // Only the head of the queue is requested here. playChannel asks the portal
                    // for that channel's short EPG, and channelQueueTask later takes one more
                    // entry per run.
                    ChannelDatum channelDatum = (ChannelDatum) channelQueue.poll();
                    if (channelDatum != null) {
                        LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelDatum);
                    }
                    // Only on the first load: the first channel is also played, and
                    // channelQueueTask is scheduled switchDelay (100 ms) later. Everything pending
                    // on delayHandler is removed first, so only one queue task waits.
                    if (channels.size() > 0 && isFirstLoad) {
                        currentChannel = channels.get(0);
                        lastChannel = channels.get(0);
                        setChannel(channels.get(0));
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(channelQueueTask, switchDelay);
                        isFirstLoad = false;
                    }
                } else if (categoryNames2.get(viewMode).equalsIgnoreCase("History")) {
                    if(!controlsVisible)
                    {
                        controlsVisible=true;

                    }

                    channels.clear();
                    channels.addAll(hiddenChannelStore.loadChannelDatums(PortalUtils.cachedVersion));
                    channelQueue.clear();
                    channelQueue.addAll(channels);
                    // On the first load, the channel whose name matches the stored recent name,
                    // ignoring case, is played and moved to index 0. Without a stored name the
                    // first history entry is played.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        String storedChannel = channelListController.getChannelName();
                        if (storedChannel != null) {

                            // The loop has no break. Each channel whose name matches is set,
                            // swapped to index 0 and given its own delayed task, so when names
                            // repeat the last match ends up playing.
                            for( int i=0;i<channels.size();i++)
                            {
                                if (channels.get(i).getName().equalsIgnoreCase(storedChannel)) {
                                    currentChannel=channels.get(i);
                                    setChannel(channels.get(i));

                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    // Posted 100 ms later so the ListView has laid out the new
                                    // rows before setSelection and focus. The task then closes the
                                    // category panel with zoom and slide animations, points the
                                    // arrow left and polls one more queued channel.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                channelListView.setSelection(channels.indexOf(currentChannel));
                                                channelListView.requestFocus();
                                                bottomPanel.setVisibility(View.GONE);
                                                Animation hideControls = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_out);
                                                channelListLayout.startAnimation(hideControls);
                                                hideControls = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                                                bottomPanel.startAnimation(hideControls);
                                                showLeftArrow();
                                                ChannelDatum channelDatum = (ChannelDatum) channelQueue.poll();
                                                if (channelDatum != null) {
                                                    LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelDatum);
                                                }

                                                // cancelLoading closes the loading overlay and
                                                // dialog. The "1" and "2" arguments only tag its log
                                                // line to show which path closed it.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cancelLoading ( "1");
                                                    }
                                                });
                                            }catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100);

                                }
                            }


                        } else if (channels.size() > 0) {
                            currentChannel = channels.get(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        channelListView.setSelection(0);
                                        channelListView.requestFocus();
                                        bottomPanel.setVisibility(View.GONE);
                                        Animation hideControls = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_out);
                                        channelListLayout.startAnimation(hideControls);
                                        hideControls = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                                        bottomPanel.startAnimation(hideControls);
                                        showLeftArrow();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cancelLoading("2");
                                            }
                                        });
                                    }catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                            setChannel(channels.get(0));
                        }

                    }
                    Log.e("size_of_history", String.valueOf(channels.size()));
                    if (categoryAdapter == null) {
                        categoryAdapter = new GroupAdapter(LiveTvStalkerActivity.this);
                        if (channelListView.getAdapter() instanceof ChannelAdapter) {
                            channelListView.invalidate();
                            channelListView.setAdapter(null);

                        }
                        channelListView.setAdapter(categoryAdapter);
                    } else {
                        channelListView.invalidate();
                        channelListView.setAdapter(null);
                        channelListView.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                    }
                    // This poll runs on every History load, not only the first, so each time the
                    // category opens the first queued channel's EPG is requested.
                    ChannelDatum channelDatum = (ChannelDatum) channelQueue.poll();
                    if (channelDatum != null) {
                        LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelDatum);
                    }
                } else if (categoryNames2.get(viewMode).equalsIgnoreCase("FAVORITE")) {
                    if(!controlsVisible)
                    {
                        controlsVisible=true;

                    }
                    channels.clear();
                    channels.addAll(channelDataSource.getChannels(PortalUtils.cachedVersion));
                    channelQueue.clear();
                    channelQueue.addAll(channels);
                    if (categoryAdapter == null) {
                        categoryAdapter = new GroupAdapter(LiveTvStalkerActivity.this);
                        if (channelListView.getAdapter() instanceof ChannelAdapter) {
                            channelListView.invalidate();
                            channelListView.setAdapter(null);
                        }
                        channelListView.setAdapter(categoryAdapter);
                    } else {
                        channelListView.invalidate();
                        channelListView.setAdapter(null);
                        channelListView.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                    }

                    if (channels.size() > 0 && isFirstLoad) {
                        currentChannel = channels.get(0);
                        lastChannel = channels.get(0);
                        setChannel(channels.get(0));

                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(channelQueueTask, switchDelay);
                        isFirstLoad = false;
                    }
                } else {

                    // Portal genre branch. The pending page call and all other pending portal
                    // requests are cancelled, so responses for the previous genre do not arrive
                    // after the switch.
                    if (channelList != null) {
                        channelList.cancel();
                    }
                    PortalUtils.cancelAllRequests();

                    // The genre is looked up by its display title. A null result leaves the list
                    // as it is and loads nothing.
                    GenresJ selectedCategory = StalkerChannelManager.getNamedCategory(categoryNames2.get(viewMode));

                    if (selectedCategory != null) {
                        // The genre's cached channel list is cleared so its pages load fresh from
                        // the portal.
                        selectedCategory.getChannels().clear();
                        currentGenre = selectedCategory;
                        // censored == 1 marks a genre behind the parental PIN. The list is emptied
                        // and the counter shows "( 1 / 0 )" until PinConfirmCallback handles a
                        // complete PIN.
                        if (selectedCategory.censored == 1) {
                            channelCountText.setText("( 1 / 0 )");
                            channels.clear();
                            channelQueue.clear();
                            ChannelAdapter adapter = channelAdapter2;
                            if (adapter != null) {
                                GenresJ genres1 = adapter.genre;
                                if (genres1 != null) {
                                    // A total of 0 makes ChannelAdapter.getCount return 0, so the
                                    // locked genre shows no rows and requests no pages.
                                    genres1.setTotalItems(0);
                                    channelAdapter2.genre.getChannels().clear();
                                    channelAdapter2.notifyDataSetChanged();
                                }

                            }

                            if (controlsVisible) {
                               try {
                                    final Dialog dialog = new Dialog(LiveTvStalkerActivity.this);
                                    final LayoutInflater inflater = getLayoutInflater();
                                    final View dialogLayout = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
                                    final TextView textTitle = dialogLayout.findViewById(R.id.title);
                                    textTitle.setText(getString(R.string.adult_dialog_message));
                                    final SquarePinField pinView = dialogLayout.findViewById(R.id.squareField);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(dialogLayout);
                                    // The soft keyboard is kept hidden. Digits come from
                                    // NumericKeyboardDialog, which opens when the pin field is
                                    // clicked and passes each key to PinKeyListener2 for this
                                    // field.
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    pinView.setShowSoftInputOnFocus(false);
                                    final NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(LiveTvStalkerActivity.this);

                                    keyboardDialog.listener = new PinKeyListener2(pinView);
                                    pinView.setOnClickListener(new ProgressDialogShowListener(keyboardDialog));
                                    try {
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // PinConfirmCallback gets the pin field, the keypad, the genre
                                    // and the dialog, so it can act on the genre and close both
                                    // dialogs when all digits are in.
                                    pinView.setOnTextCompleteListener(new PinConfirmCallback(LiveTvStalkerActivity.this, pinView,
                                            keyboardDialog, selectedCategory, dialog));
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With controlsVisible false the censored genre is queued without
                                // any PIN prompt.
                                LiveTvStalkerActivity.queueDownload(LiveTvStalkerActivity.this, selectedCategory);
                            }
                        } else {
                            if(!controlsVisible)
                            {
                                controlsVisible=true;

                            }
                            // Uncensored genres go straight to queueDownload, which cancels the
                            // current page call and requests the first queued genre.
                            LiveTvStalkerActivity.queueDownload(LiveTvStalkerActivity.this, selectedCategory);
                        }
                    }
                }


            } else if (!isPendingLoad) {
                // A new Handler on this thread is used, so removeCallbacks on delayHandler,
                // clockHandler or clearHandler does not cancel this retry.
                new Handler().postDelayed(pendingSwitchTask, 100);
            }
        }
    };

    public Handler epgHandler = new Handler();
    // Retries the last channel until the retry count runs out, then shows the error state
    public Runnable epgCountdownTask = new Runnable() {
        @Override
        public void run() {
            // defaultDelay counts the retries left. While it is positive, each run replays
            // lastChannel and shows the retry text. With maxRetries 3 there are three replays, and
            // the fourth run stops the player. The player listener posts each run: 30 s after
            // buffering or the end of the stream, 3 s after an error.
            if (defaultDelay > 0) {
                defaultDelay--;
                if(lastChannel!=null) {
                    setChannel(lastChannel);
                    epgPanel.setVisibility(View.VISIBLE);
                    epgTimeText.setVisibility(View.INVISIBLE);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgNowText.setVisibility(View.VISIBLE);

                }
            } else {
                // Out of retries: the error text is shown, the player is stopped and everything
                // pending on epgHandler is removed, including any further queued retry. A new
                // channel resets defaultDelay through the selection paths.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        epgPanel.setVisibility(View.VISIBLE);
                        epgTimeText.setVisibility(View.VISIBLE);
                        epgNowText.setVisibility(View.INVISIBLE);
                        epgProgress.setVisibility(View.INVISIBLE);
                        player.stop();
                        epgHandler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    };
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Program list of the short-EPG adapter. The same vector is passed to ShortEpgAdapter in
     * onCreate, so it must be changed in place and never replaced.
     */
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    /**
     * Stays true until the first category load auto-plays a channel. Each branch of
     * pendingSwitchTask then clears it, and this class never sets it back to true.
     */
    public boolean isFirstLoad = true;

    /**
     * Runs channelQueueTask. pendingSwitchTask clears all its messages before each first-load
     * schedule, and onDestroy clears it for good.
     */
    public Handler delayHandler = new Handler();

    // Plays the next queued channel, if any
    /**
     * Plays one queued channel per run and does not repost itself.
     * <p>
     * Each run takes only the head of channelQueue. An empty queue makes poll() return null, and
     * then nothing is requested.
     * <p>
     * Each run plays at most one queued channel, the head of channelQueue. An empty queue gives
     * null and does nothing.
     */
    public Runnable channelQueueTask = new Runnable() {
        @Override
        public void run() {
            ChannelDatum channelDatum = (ChannelDatum) channelQueue.poll();
            if (channelDatum != null) {
                LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelDatum);
            }
        }
    };

    public boolean isAutoPlay=true;
    /**
     * Delay in milliseconds between the first auto-play and the channelQueueTask run that follows
     * it.
     */
    public int switchDelay = 100;
    /**
     * autoSwitchTask compares lastKeyAction with keyDownAction to choose which bounds check
     * protects the selected position.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";

    /**
     * Genre that was on screen when a channel was first played from the list, set in
     * showUnlockDialog together with channelBuffer and channelIndex. Fullscreen up and down and
     * exitFullScreen restore it.
     */
    public GenresJ currentGenre2;
    /**
     * When true, progressTask and clockTask stop posting themselves again.
     */
    public boolean stopped = false;

    /**
     * DeleteCategoryTask notifies it after deleting a category, so the category icons are redrawn.
     */
    public CategoryIconAdapter channelAdapter;
    public AppCompatButton audioTrackButton;

    public boolean isPaused = false;
    /**
     * Position in channels that showUnlockDialog reads when it unlocks or plays a row.
     */
    public int selectedIndex;
    /**
     * Made in setupPlayer and given to the player. applyTrackSelection changes its overrides, and
     * onRenderedFirstFrame reads its mapped track info.
     */
    public DefaultTrackSelector trackSelector;

    // Once no key was pressed for 500 ms, queues the visible channels and loads the selected one;
    // otherwise checks again after 100 ms.
    public Runnable autoSwitchTask = new Runnable() {
        @Override
        public final void run() {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
                // Same 500 ms quiet period as pendingSwitchTask, but measured against
                // lastTouchTime.
                if (uptimeMillis - activity.lastTouchTime > 500L) {
                    // Set before the checks below, so the 100 ms re-posting stops even when a
                    // check then returns early without playing anything.
                    activity.isEpgLoaded = true;
                    activity.epgSampleImage.setVisibility(View.GONE);
                    try {
                        ChannelDatum selectedChannel;
                        // The two branches differ only in the bounds check. After a down key the
                        // selection must be below channels.size(); otherwise it must not be
                        // negative. Both return early below Android 8.0 (API 26), with an empty
                        // list, or with no connected network.
                        if (activity.lastKeyAction.equals(activity.keyDownAction)) {
                            ListView listView = activity.channelListView;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = activity.channels;
                            if (channelVector == null || channelVector.isEmpty()
                                    || selectedItemPosition >= activity.channels.size()) {
                                return;
                            }
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                return;
                            }
                            // The queue is rebuilt from the visible rows, from the first visible
                            // position up to but not including the last visible one. The selected
                            // channel is then passed to playChannel, which requests its EPG.
                            activity.channelQueue.clear();
                            for (int position = activity.channelListView.getFirstVisiblePosition();
                                    position < activity.channelListView.getLastVisiblePosition(); position++) {
                                activity.channelQueue.add(activity.channels.get(position));
                            }
                            selectedChannel = activity.channels.get(selectedItemPosition);
                        } else {
                            ListView listView = activity.channelListView;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = activity.channels;
                            if (channelVector == null || channelVector.isEmpty() || selectedItemPosition < 0) {
                                return;
                            }
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                return;
                            }
                            activity.channelQueue.clear();
                            for (int position = activity.channelListView.getFirstVisiblePosition();
                                    position < activity.channelListView.getLastVisiblePosition(); position++) {
                                activity.channelQueue.add(activity.channels.get(position));
                            }
                            selectedChannel = activity.channels.get(selectedItemPosition);
                        }
                        LiveTvStalkerActivity.playChannel(activity, selectedChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!activity.isEpgLoaded) {
                    new Handler().postDelayed(LiveTvStalkerActivity.this.autoSwitchTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public long lastTouchTime;
    public boolean isEpgLoaded;
    public ImageView epgSampleImage;

    /**
     * Registered in onCreate for Wi-Fi state and connectivity broadcasts. Each broadcast rechecks
     * all networks, so a flood of broadcasts still leaves at most one dialog showing.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // isNetworkConnected is true when any network reports CONNECTED. The dialog is
            // dismissed only while it is showing.
            if (LiveTvStalkerActivity.this.isNetworkConnected(LiveTvStalkerActivity.this) && LiveTvStalkerActivity.this.networkDialog != null && LiveTvStalkerActivity.this.networkDialog.isShowing()) {
                LiveTvStalkerActivity.this.networkDialog.dismiss();
            }
            if (!LiveTvStalkerActivity.this.isNetworkConnected(LiveTvStalkerActivity.this)) {
                LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
                try {
                    // A dialog is made only when none is showing, so repeated broadcasts during an
                    // outage do not stack dialogs.
                    if (activity.networkDialog == null || !activity.networkDialog.isShowing()) {
                        activity.networkDialog = new Dialog(activity);
                        final View inflate = activity.getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        activity.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        activity.networkDialog.setContentView(inflate);
                        try {
                            activity.networkDialog.getWindow().setBackgroundDrawableResource(17170445);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final AppCompatButton networkButton = (AppCompatButton) inflate.findViewById(R.id.dialog_network);
                        final AppCompatButton okButton = (AppCompatButton) inflate.findViewById(R.id.dialog_ok);
                        activity.networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener6(activity));
                        okButton.setOnClickListener(new OkButtonListener3(activity));
                        try {
                            if (activity.networkDialog != null) {
                                activity.networkDialog.show();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    };
    /**
     * Runs progressTask and hideControlsTask. updateChannelInfo and scheduleChannelPoll remove the
     * task before posting it, so one of each is pending at a time.
     */
    public Handler clearHandler = new Handler();
    /**
     * Filled in onRenderedFirstFrame with the audio renderer's tracks, labelled by language.
     * updateControlVisibility shows audioTrackButton when it has more than one entry.
     */
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    /**
     * Holds the text tracks other than CEA-608, labelled by language, with a "disable" entry put
     * at index 0 when any exist. More than one entry shows cancelButton and the subtitle icon.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    /**
     * Filled with the video renderer's tracks, labelled by bitrate. setChannel clears it with the
     * other two track lists before each new stream.
     */
    public ArrayList<ExoTrackClass> audioTracks2 = new ArrayList<>();
    /**
     * Resize-mode ids in the order they are cycled, filled in onCreate. rebuildAspectRatios wraps
     * each id in an AspectRatio.
     */
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean autoHide = true;
    /**
     * progressTask formats the current position and duration into these labels every 500 ms, then
     * copies them into the two text views.
     */
    public String positionLabel = "";
    public String durationLabel = "";
    /**
     * While not stopped, each run shows the position and duration and moves seekBar to their
     * percentage, then posts itself again 500 ms later. updateChannelInfo starts it, and onDestroy
     * removes it.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (LiveTvStalkerActivity.this.player != null) {
                    long j = LiveTvStalkerActivity.this.player.getDuration();
                    long currentPosition = LiveTvStalkerActivity.this.player.getCurrentPosition();
                    // getDuration gives a negative unset value for streams with no known length.
                    // Without this it would print a negative total, so the duration is treated as
                    // 0.
                    if (LiveTvStalkerActivity.this.player.getDuration() < 0) {
                        j = 0;
                    }
                    LiveTvStalkerActivity.this.positionLabel = PortalUtils.formatDuration(currentPosition);
                    LiveTvStalkerActivity.this.durationLabel = PortalUtils.formatDuration(j);
                    LiveTvStalkerActivity.this.durationText.setText("" + LiveTvStalkerActivity.this.durationLabel);
                    LiveTvStalkerActivity.this.currentDurationLabel.setText("" + LiveTvStalkerActivity.this.positionLabel);
                    try {
                        if (LiveTvStalkerActivity.this.player.getCurrentPosition() != 0) {
                            LiveTvStalkerActivity.this.player.getCurrentPosition();
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    int percentage = PortalUtils.calculatePercentage(currentPosition, j);

                    LiveTvStalkerActivity.this.seekBar.setProgress(percentage);
                }
                // Re-posts on clearHandler only while stopped is false.
                // removeCallbacks(progressTask) in updateChannelInfo and onDestroy ends the
                // current loop.
                if (!LiveTvStalkerActivity.this.stopped) {
                    LiveTvStalkerActivity.this.clearHandler.postDelayed(this, 500);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Hides the buffer panel, buttons and bars. It does nothing when there is no player or when
     * player.isPlaying() is false.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            if (LiveTvStalkerActivity.this.player != null && LiveTvStalkerActivity.this.player.isPlaying()) {
                LiveTvStalkerActivity.this.bufferPanel.setVisibility(View.GONE);
                LiveTvStalkerActivity.this.cancelButton.setVisibility(View.GONE);
                LiveTvStalkerActivity.this.audioTrackButton.setVisibility(View.GONE);
                LiveTvStalkerActivity.this.controlsBar.setVisibility(View.GONE);
                LiveTvStalkerActivity.this.liveVodBottomPart.setVisibility(View.GONE);
                LiveTvStalkerActivity.this.bottomBar.setVisibility(View.GONE);
            }
        }
    };

    public TextView channelName;
    /**
     * Set by the first cancelLoading call, so the update-check step runs only once per activity.
     * It is separate from fullScreen, which tracks the video layout.
     */
    public boolean fullscreen = false;
    public boolean paused = false;

    public ArrayList<CustomCategories> customCategories = new ArrayList();
    /**
     * Holds the locked-channel keys from favoritesStore.getLockedChannels, each the cached version
     * followed by the channel name. Adapters show the lock icon, and reportGenre skips saving,
     * when a key is in it.
     */
    public Vector<String> categoryNames = new Vector<>();
    /**
     * Set when MEDIA_RECORD is long-pressed. onKeyUp then skips the record-timer dialog and clears
     * it, so a long press does not also open the scheduler.
     */
    public boolean loadingEpg = false;
    public TextView currentDurationLabel, durationText;

    /**
     * Writes the current hour and minute, padded to two digits, into titleView and
     * channelNumberView. It runs again every 20 s while not stopped.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar rightNow = Calendar.getInstance();
                int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
                int currentminute = rightNow.get(Calendar.MINUTE);
                // Padding uses the string length: hour 7 has length 1 and shows "07", and 12 shows
                // as is.
                int length = String.valueOf(currentHour).length();
                int length2 = String.valueOf(currentminute).length();
                if (length == 1) {
                    LiveTvStalkerActivity.this.titleView.setText("0" + currentHour);
                } else {
                    LiveTvStalkerActivity.this.titleView.setText(currentHour + "");
                }
                if (length2 == 1) {
                    LiveTvStalkerActivity.this.channelNumberView.setText("0" + currentminute);
                } else {
                    LiveTvStalkerActivity.this.channelNumberView.setText(currentminute + "");
                }
                if (!LiveTvStalkerActivity.this.stopped) {
                    LiveTvStalkerActivity.this.clockHandler.postDelayed(this, 20000);
                }
            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    public Handler clockHandler = new Handler();
    public TextView currentCategoryText;

    /**
     * Posted on clockHandler 3000 ms after each channel change in fullscreen or unlock. It is
     * removed before each post, so rapid presses run it only once, after the last press.
     */
    public LiveTvStalkerRefreshRunnable downloadManager = new LiveTvStalkerRefreshRunnable(this);
    /**
     * Guards page downloads. The paging paths set it before requestStreamUrl and start no new page
     * request while it is true.
     */
    public boolean downloadActive = false;
    public ProgressBar progressBar;

    /**
     * Page numbers already asked for in the playing genre. Fullscreen switching clears it when the
     * genre is restored, so each page is requested at most once per genre.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    /**
     * Raw list of DownloadKey entries. queueDownload adds each genre once and always requests the
     * entry at index 0.
     */
    public ArrayList downloadQueue = new ArrayList();
    public ArrayList<String> genreNames = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();

    /**
     * onPlayerError treats it as the catchup state. setChannel clears it, and while it is true
     * channel stepping is ignored and back asks before leaving the program.
     */
    public boolean channelLoading = false;

    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();
    public boolean reportingGenres;

    // Requests a timeshift link for the programme chosen in the EPG.
    public BroadcastReceiver epgSelectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the chosen program as JSON under "selectedTimeShift". Gson
            // rebuilds it into currentEpg, which EpgLinkCallback also receives.
            LiveTvStalkerActivity.this.currentEpg = (EpgTableDatum) new Gson().fromJson(intent.getStringExtra("selectedTimeShift"), EpgTableDatum.class);
            LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
            EpgTableDatum epg = activity.currentEpg;
            try {
                // Link command for the archive item: the program id with an .mpg suffix. For id
                // 5512 it becomes "auto /media/5512.mpg".
                String linkCmd = "auto /media/" + epg.id + ".mpg";
                // Same cookie shape as every portal request here: MAC and timezone are
                // URL-encoded, the serial is built from the MAC, and the language is fixed to en.
                String cookie = "PHPSESSID=null;" +
                        "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                        "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                        "stb_lang=en;" +
                        "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal URL with its last path segment removed, and the
                // full endpoint URL goes with each call. For a path ending in /c/portal.php the
                // base ends in /c/.
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .createLink(PortalUtils.stalkerBaseUrl + PortalUtils.hostLinkQuery, linkCmd, cookie, authorization,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new EpgLinkCallback(activity, epg));
            } catch (Exception e) {
                // Any error while building the request clears channelLoading, so the screen is not
                // left in the catchup state.
                activity.channelLoading = false;
                e.printStackTrace();
            }
        }
    };
    public EpgTableDatum currentEpg;


    /* Requests the short EPG of a channel from the portal. */
    public static void playChannel(LiveTvStalkerActivity activity, ChannelDatum channel) {
        SimpleDateFormat format2 = activity.timeFormat;
        try {
            String macPath = PortalUtils.deviceMac;
            String epgRequestUrl = "PHPSESSID=null;" +
                    "mac=" + URLEncoder.encode(macPath, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(macPath) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String stalkerPathSegment = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
            String stalkerBaseUrl2 = PortalUtils.stalkerBaseUrl.replace(stalkerPathSegment, "");

            // Uses the same Retrofit builder as loadEpg's short-EPG call, not the Gson builder
            // used for genres and channel pages.
            PortalUtils.buildRetrofit(stalkerBaseUrl2).create(StalkerApi.class).getShortEpg((PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery), channel.id, epgRequestUrl, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new LiveTvEpgCallback(activity, channel, format2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Requests the genre list from the portal. */
    public static void loadCategories(LiveTvStalkerActivity activity) {
            try {
                String macPath = PortalUtils.deviceMac;
                String epgRequestUrl = "PHPSESSID=null;" +
                        "mac=" + URLEncoder.encode(macPath, "UTF-8") + ";" +
                        "sn=" + PortalUtils.buildSerialNumber(macPath) + ";" +
                        "stb_lang=en;" +
                        "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

                String stalkerPathSegment = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
                String stalkerBaseUrl2 = PortalUtils.stalkerBaseUrl.replace(stalkerPathSegment, "");
                PortalUtils.buildGsonRetrofit(stalkerBaseUrl2).create(StalkerApi.class).getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery,
                        epgRequestUrl, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new GenresLoadCallback(activity));
            } catch (Exception e) {
                // When the genre request cannot be queued, the loading overlay is closed with tag
                // "6" and the error is logged under "category_error", so the screen does not stay
                // stuck on loading.
                activity.cancelLoading("6");
                e.printStackTrace();
                ErrorLogger.log(e, new StringBuilder("exception: "), "category_error");
            }
    }

    /* Queues the channel download of a genre unless it is queued already, then starts the first queued one. */
    public static void queueDownload(LiveTvStalkerActivity activity, GenresJ genre) {
        // DownloadKey equality compares the genre id ignoring case, plus page and count. New keys
        // always have page 0 and count 1, so duplicates are found by genre alone.
        DownloadKey downloadKey = activity.new DownloadKey(genre);
        Iterator it = activity.downloadQueue.iterator();
        boolean found = false;
        while (it.hasNext()) {
            if (((DownloadKey) it.next()).equals(downloadKey)) {
                found = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }
        if (!found) {
            activity.downloadQueue.add(downloadKey);
        }
        if (!activity.downloadQueue.isEmpty()) {
            // The head of the queue is requested, using its count as the page number, which is 1
            // for every key made here. This method never removes keys, so the head stays the genre
            // first queued.
            DownloadKey first = (DownloadKey) activity.downloadQueue.get(0);
            // The pending page call is cancelled first, so only one channel-list call from this
            // activity is in flight.
            Call<Channel> call = activity.channelList;
            if (call != null) {
                call.cancel();
            }
            activity.requestStreamUrl(first.count, first.genre);
        }
    }

    /* Clears or sets the track selection override of a renderer. */
    public static void applyTrackSelection(LiveTvStalkerActivity activity, int groupIndex, TrackGroupArray trackGroups, int trackIndex) {
        // A groupIndex of -1, the group value of the "disable" entry made in onRenderedFirstFrame,
        // clears the overrides of renderer trackIndex. Any other value forces track 0 of that
        // group on renderer trackIndex.
        DefaultTrackSelector selector;
        DefaultTrackSelector.ParametersBuilder builder;
        if (groupIndex == -1) {
            selector = activity.trackSelector;
            builder = selector.buildUponParameters();
            builder.clearSelectionOverrides(trackIndex);
        }
        else {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, 0);
            selector = activity.trackSelector;
            builder = selector.buildUponParameters();
            builder.setSelectionOverride(trackIndex, trackGroups, override);
        }
        // Applying the builder makes the player select tracks again with the new overrides.
        selector.setParameters(builder);
    }

    /**
     * Plays a channel and records it. The track lists are cleared (the first frame fills them
     * again), channelLoading is cleared and lastChannel is set. useHttpTmpLink and cmd then choose
     * between PortalHelper.playChannel and direct preparation. The current channel is then
     * reported to history and may be stored by hideAdultChannel. Exceptions are printed and
     * swallowed.
     */
    public final void setChannel(ChannelDatum channel) {
        try {
            videoTracks.clear();
            audioTracks.clear();
            audioTracks2.clear();
            channelLoading = false;
            lastChannel = channel;
            String url = channel.useHttpTmpLink;
            // A null or empty useHttpTmpLink skips playback altogether, but reporting and history
            // storage still run.
            if (url != null && !url.isEmpty()) {
                if (channel.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, backIcon, logoView, player, playerView, channel);
                }
                else if (!channel.getCmd().contains("http://localhost")) {
                    // Direct path: stop, keep the last frame in still-screen zap mode, rebind the
                    // view and prepare the cmd with every "ffmpeg" substring removed. "ffmpeg
                    // http..." becomes " http..." with a leading space.
                    player.stop();
                    if (SettingsStore.getZapMode(this.getApplicationContext()).equals(LiveTvStalkerActivity.this.getString(R.string.still_screen))) {
                        // Shutter colour 0 together with keep-content leaves the previous frame on
                        // screen until the new stream renders, instead of going black.
                        playerView.setShutterBackgroundColor(0);
                        playerView.setKeepContentOnPlayerReset(true);
                    }
                    playerView.setPlayer(null);
                    playerView.setPlayer(player);
                    player.prepare(PortalUtils.createMediaSource2(LiveTvStalkerActivity.this, channel.cmd.replaceAll("ffmpeg", "")));
                    player.setPlayWhenReady(true);
                    // The same stripped cmd is encrypted and shown as QR codes in logoView and
                    // backIcon.
                    loadEncryptedLogo(channel.cmd.replaceAll("ffmpeg", ""));
                }
                else {
                    PortalHelper.playChannel(this, backIcon, logoView, player, playerView, channel);
                }
            }
            // reportGenre receives the current channel's name as its categoryName argument.
            if (currentChannel != null) {
                reportGenre(currentChannel.getName());
            }

            hideAdultChannel();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Identity of a queued genre download for queueDownload. The constructor fixes page at 0 and
     * count at 1.
     */
    public final class DownloadKey {
        public GenresJ genre;
        public int page;
        public int count;

        public DownloadKey(GenresJ genre) {
            this.genre = genre;
            this.page = 0;
            this.count = 1;
        }

        /**
         * Two keys with null genres are equal. A key with a null genre never equals one that has a
         * genre. Otherwise the ids must match ignoring case, and page and count must match.
         */
        @Override
        public final boolean equals(Object object) {
            if (object instanceof DownloadKey) {
                DownloadKey other = (DownloadKey) object;
                if (other.genre == null && this.genre == null) {
                    return true;
                }
                if (other.genre != null && this.genre != null && other.genre.getId().equalsIgnoreCase(this.genre.getId()) && other.page == this.page && other.count == this.count) {
                    return true;
                }
            }
            return false;
        }
    }

    public TrackAdapter channelRepository;
    public AspectRatioAdapter categoryAdapter2;
    /**
     * Full-screen loading overlay, made visible in onCreate and hidden by cancelLoading.
     */
    public RelativeLayout loadingLayout;
    /**
     * Schedule button of the recording dialog. The D-pad down key from any time field moves focus
     * to it.
     */
    public AppCompatButton actionButton;
    /**
     * Screen-size button. AspectRatioClickListener handles it, and fullscreen left on a track or
     * ratio button does not open the archive.
     */
    public AppCompatButton rewindButton;
    /**
     * Posted in onCreate after PortalUtils.readTimeoutMs. cancelLoading removes it, so it runs
     * only as a fallback when loading has not finished by then.
     */
    public LiveTvStalkerInitTask delayedStartTask;

    /**
     * Opens the recording scheduler: shows the current time, resets the four fields and wires a
     * numeric keypad and D-pad moves between them. The schedule button then checks the input,
     * works out the delay and length, picks a storage path and starts RecordingService with them.
     */
    public final void initRecordTimer() {
        // toggleOverlay runs first, so outside fullscreen it closes the category panel or enters
        // fullscreen before the dialog shows.
        toggleOverlay();
        overlayLayout.setVisibility(View.VISIBLE);

        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        int _hours = String.valueOf(hours).length();
        int _minutes = String.valueOf(minutes).length();


        // Same padding as clockTask: one-digit hours and minutes get a leading "0".
        if (_hours == 1) {
            titleView.setText("0" + hours);
        } else {
            titleView.setText(hours + "");
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (_minutes == 1) {
            stringBuilder.append("0").append(minutes);
        } else {
            stringBuilder.append(minutes).append("");
        }
        channelNumberView.setText(stringBuilder.toString());

        searchField.setText("");
        keywordInput.setText("00");
        endHourInput.setText("00");
        endMins.setText("00");

        searchField.requestFocus();

        // disable soft keyboard typing
        searchField.setShowSoftInputOnFocus(false);
        keywordInput.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMins.setShowSoftInputOnFocus(false);

        //******* show custom keyboard dialog when click on edit text *****************//
        NumericKeyboardDialog dialog = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
        // Each keypad key goes to whichever field has focus. "delete_text" removes the character
        // before the cursor, any other key is added to the end, and the cursor then moves to the
        // end. For "15" with the cursor at 1, delete gives "5".
        dialog.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String key) {
                if (searchField.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchField.setText(searchField.getText().toString() + key);
                        } else {
                            // With the cursor at 0 there is nothing before it, so delete does
                            // nothing.
                            if (searchField.getSelectionStart() > 0) {
                                int pos = searchField.getSelectionStart();
                                String temp = searchField.getText().toString().substring(0, pos - 1) + searchField.getText().toString().substring(pos, searchField.getText().toString().length());
                                searchField.setText(temp);
                            }
                        }
                        int pos = searchField.length();
                        Selection.setSelection(searchField.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keywordInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            keywordInput.setText(keywordInput.getText().toString() + key);
                        } else {
                            if (keywordInput.getSelectionStart() > 0) {
                                int pos = keywordInput.getSelectionStart();
                                String temp = keywordInput.getText().toString().substring(0, pos - 1) + keywordInput.getText().toString().substring(pos, keywordInput.getText().toString().length());
                                keywordInput.setText(temp);
                            }
                        }
                        int pos = keywordInput.length();
                        Selection.setSelection(keywordInput.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (endHourInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endHourInput.setText(endHourInput.getText().toString() + key);
                        } else {
                            if (endHourInput.getSelectionStart() > 0) {
                                int pos = endHourInput.getSelectionStart();
                                String temp = endHourInput.getText().toString().substring(0, pos - 1) + endHourInput.getText().toString().substring(pos, endHourInput.getText().toString().length());
                                endHourInput.setText(temp);
                            }
                        }
                        int pos = endHourInput.length();
                        Selection.setSelection(endHourInput.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (endMins.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endMins.setText(endMins.getText().toString() + key);
                        } else {
                            if (endMins.getSelectionStart() > 0) {
                                int pos = endMins.getSelectionStart();
                                String temp = endMins.getText().toString().substring(0, pos - 1) + endMins.getText().toString().substring(pos, endMins.getText().toString().length());
                                endMins.setText(temp);
                            }
                        }
                        int pos = endMins.length();
                        Selection.setSelection(endMins.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };


        //******* show custom keyboard dialog when click on edit text *****************//
        searchField.setOnClickListener(new ShowDialogOnClickListenerP(dialog));
        keywordInput.setOnClickListener(new ShowDialogOnClickListenerQ(dialog));
        endHourInput.setOnClickListener(new ShowDialogOnClickListenerR(dialog));
        endMins.setOnClickListener(new ShowDialogOnClickListenerS(dialog));


        // Gaining focus clears a field, so going back to a field starts its two digits again.
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    searchField.getText().clear();
                }
            }
        });

        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    keywordInput.getText().clear();
                }
            }
        });

        endHourInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endHourInput.getText().clear();
                }
            }
        });

        endMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endMins.getText().clear();
                }
            }
        });

        // move to the next field once two digits are entered
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.length() == 2) {
                    keywordInput.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 2) {

                    endHourInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        endHourInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 2) {
                    endMins.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        endMins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // After the second end-minute digit the keypad closes and focus moves to the
                // schedule button.
                if (s.length() == 2) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    actionButton.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The D-pad moves across the four fields from left to right and down to the schedule
        // button. Keys with no target return true, so focus cannot leave the dialog's fields.
        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywordInput.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        keywordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchField.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHourInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;


            }
        });


        endHourInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endMins.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywordInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        endMins.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHourInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        // On the schedule button only up does something: it goes back to the start-hour field.
        // Left, right and down are consumed.
        actionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchField.requestFocus();
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                return false;
            }
        });

        Handler offlaineHandler = clockHandler;
        // clockTask first runs 20000 ms after the dialog opens. Any earlier pending run is
        // removed first, so only one clock loop is queued.
        offlaineHandler.removeCallbacks(clockTask);
        offlaineHandler.postDelayed(clockTask, 20000);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any empty field is refused before the values are parsed.
                if (searchField.getText().toString().isEmpty() || keywordInput.getText().toString().isEmpty() || endHourInput.getText().toString().isEmpty() || endMins.getText().toString().isEmpty()) {
                    Toast.makeText(LiveTvStalkerActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(searchField.getText().toString()));
                Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(keywordInput.getText().toString()));
                Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
                Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMins.getText().toString()));

                int startHour = ViewHelpers.parseIntText(searchField);
                int startMin = ViewHelpers.parseIntText(keywordInput);
                int endHour = ViewHelpers.parseIntText(endHourInput);
                int endMin = ViewHelpers.parseIntText(endMins);
                Toast t;

                // Bounds are inclusive: hours 0 to 24 and minutes 0 to 60 pass.
                if (startHour < 0 || startHour > 24 || startMin < 0 || startMin > 60 || endHour < 0 || endHour > 24 || endMin < 0 || endMin > 60) {
                    t = Toast.makeText(LiveTvStalkerActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    Calendar startTime = Calendar.getInstance();
                    // time at which the button was pressed
                    Date cur = startTime.getTime();
                    // The hour field and then the minute field are applied to startTime, the
                    // Calendar taken at the click, and the Date returned is the start.
                    ViewHelpers.setCalendarField(searchField, startTime, Calendar.HOUR_OF_DAY);
                    Date startDate = AppHelpers.parseDateField(keywordInput, startTime, Calendar.MINUTE);

                    // The delay is measured from the click. Integer division truncates, so 299999 ms
                    // gives 299 s and then 4 minutes.
                    long remainTimerSec = startDate.getTime() - cur.getTime();
                    remainTimerSec = remainTimerSec / 1000;

                    // A start 125 s ahead gives remainTimerSec 125 and remainTimerMins 2.
                    long remainTimerMins = ((remainTimerSec) / 60);

                    // A start earlier than the click is refused. An equal start
                    // passes and gives a delay of zero.
                    if (startDate.before(cur)) {
                        t = Toast.makeText(LiveTvStalkerActivity.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                    } else {

                        // The end is built on a new Calendar for today as well, so an end earlier
                        // in the day than the start gives a negative length, which the mins < 1
                        // check refuses.
                        Calendar endTime = Calendar.getInstance();
                        ViewHelpers.setCalendarField(endHourInput, endTime, Calendar.HOUR_OF_DAY);
                        Date endDate = AppHelpers.parseDateField(endMins, endTime, Calendar.MINUTE);

                        // calculate time duration.
                        long mins = (endDate.getTime() - startDate.getTime()) / 1000;
                        mins = mins / 60;

                        // The file name is the channel name with its slashes replaced by "_", then
                        // the start as day_month_year_hour_minute and the end as hour_minute, with
                        // ".mp4" added.
                        SimpleDateFormat localDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        String FileStartTime = localDateFormat.format(startDate);

                        localDateFormat = new SimpleDateFormat("HH_mm");
                        String FileEndTime = localDateFormat.format(endDate);

                        String channelFileName = currentChannel.getName().replace('/', '_').replace('\\', '_');
                        String fullFilePath = channelFileName + "_" + FileStartTime + "_" + FileEndTime + ".mp4";
                        File file;

                        // getExternalFilesDirs lists the primary volume first. A second entry
                        // means removable storage, and a recordings folder is made in its app
                        // directory when missing; the toast shows only when mkdir created it.
                        File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(LiveTvStalkerActivity.this, null);
                        //If external SDCard is present, then save it to SDCard instead of internal storage
                        if (externalStorageVolumes.length > 1) {
                            File fileStorage = new File(externalStorageVolumes[1].getPath() + "/onair_recordings");
                            if (!fileStorage.exists()) {
                                if (fileStorage.mkdir()) {// directory created
                                    Toast.makeText(LiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            file = new File(fileStorage.getPath() + "/" + fullFilePath);
                        } else {// save to the public Downloads folder
                            // With no second volume, the file goes under the public Downloads
                            // directory, and no directory is created here.
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fullFilePath);
                        }

                        if (mins < 1) {
                            t = Toast.makeText(LiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {

                            t = Toast.makeText(LiveTvStalkerActivity.this, ("Recording Scheduled After " + remainTimerMins + " Minutes"), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                            Intent intent = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                            intent.putExtra("minutes", mins);
                            intent.putExtra("start_minutes", remainTimerMins);
                            intent.putExtra("start_seconds", remainTimerSec);
                            intent.putExtra("channelName", currentChannel.getName());
                            intent.putExtra("channel_cmd", currentChannel.getCmd());
                            // ch_use_tmp_url is true for the same channels that setChannel plays
                            // through PortalHelper.
                            if (currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost")) {
                                intent.putExtra("ch_use_tmp_url", true);
                            } else {
                                intent.putExtra("ch_use_tmp_url", false);
                            }
                            // The path is passed as a file URI string.
                            intent.putExtra("file_path", Uri.fromFile(file).toString());
                            startService(intent);

                            // The dialog closes only when a recording is scheduled; refused input
                            // leaves it open for a fix.
                            overlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }


    /**
     * Stores the current channel in hiddenChannelStore, the History list, unless its genre is
     * censored, its id is already stored, ErrorLogger.matchesChannel matches it against the locked
     * keys, or the category title contains "adult".
     */
    public final void hideAdultChannel() {
        if (currentChannel.tvGenreId != null) {
            GenresJ myGenres = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
            if (myGenres != null) {
                if (myGenres.censored == 1) {
                    return;
                }
            }
        }

        // The id is parsed as an integer. A non-numeric id throws, and setChannel's catch absorbs
        // it.
        if (hiddenChannelStore.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()))) {
            return;
        }

        Vector<String> isChannel = categoryNames;
        if (!ErrorLogger.matchesChannel(currentChannel, new StringBuilder().append(PortalUtils.cachedVersion), isChannel)) {
            // skip categories whose title marks them as adult
            if (!ErrorLogger.containsWord(categoryTitleText, "adult")) {
                if (!ErrorLogger.containsWord(categoryTitleText, "adults")) {
                    LiveHistoryDb dbInstance = hiddenChannelStore;
                    dbInstance.insertAdultChannel(PortalUtils.cachedVersion, currentChannel);
                }
            }
        }
    }

    /**
     * Closes the loading overlay and dialog and cancels the delayed start task. source only tags
     * the log line, for example "23" from requestStreamUrl. The fullscreen flag makes the
     * update-check step run once.
     */
    public final void cancelLoading(String source) {
        try {
            Log.d("cancelLoading", "cancelLoading: " + source);
            handler.removeCallbacks(delayedStartTask);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();

            if (fullscreen) {
                return;
            }
            fullscreen = true;
            // Only logs. It runs when the stored update-check value differs from the not-available
            // string or is empty.
            if (!SettingsStore.getCheckUpdate(LiveTvStalkerActivity.this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {
                Log.d("ExoPlayer", "Update available... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean listShown = false;
    /**
     * When true, exitFullScreen keeps the current list instead of restoring the played genre.
     * toggleOverlay sets it false when entering fullscreen.
     */
    public boolean isControlsShown = false;
    public RelativeLayout fullScreenPanel;
    public RelativeLayout fullScreenDetailsPanel;
    /**
     * True while the video fills the screen with the lists hidden. LoadChannelsTask and
     * toggleOverlay set it, and exitFullScreen clears it.
     */
    public boolean fullScreen;
    /**
     * Holds the locked-channel keys. categoryNames is reloaded from it after an unlock.
     */
    public LockedChannelsStore favoritesStore;
    /**
     * The single channel-unlock dialog. A new request dismisses the open one, so two are never
     * stacked.
     */
    public Dialog channelPinDialog;

    /**
     * Leaves fullscreen. Unless isControlsShown, it restores the genre and list that were playing
     * from currentGenre2 and channelBuffer, selects the played channel, updates the title and
     * counter and runs autoSwitchTask 3 s later. It then shows the list panels.
     */
    public final void exitFullScreen(){
        if (fullScreen){

            fullScreen = false;

            fullScreenDetailsPanel.setVisibility(View.GONE);
            fullScreenPanel.setVisibility(View.GONE);

            if (!isControlsShown){
                if (currentGenre2 != null){
                    categoryChanged = true;

                    // viewMode is found again from the genre title. A title missing from
                    // categoryNames2 makes it -1.
                    viewMode = categoryNames2.indexOf(currentGenre2.title);
                    LogUtils.appendAndLog(AppHelpers.newBuilder("exitFullScreen: "), viewMode, "catIndexIs");
                    categoryListView2.setSelection(viewMode);

                    channels.clear();
                    channels.addAll(channelBuffer);

                    currentGenre = currentGenre2;

                    currentGenre2.getChannels().clear();
                    currentGenre2.getChannels().addAll(channelBuffer);

                    channelAdapter2.genre = currentGenre2;
                    // channelIndex holds the row count from when the buffer was taken, so the
                    // adapter shows the same number of rows as then.
                    currentGenre2.setTotalItems(channelIndex);
                    channelAdapter2.notifyDataSetChanged();

                    // contains relies on ChannelDatum.equals. When lastChannel is a different
                    // object for the same channel, the row is found by comparing ids, ignoring
                    // case.
                    if (!channelBuffer.contains(lastChannel)) {
                        for (int i = 0; i < channelBuffer.size(); i++) {
                            if (lastChannel.id.equalsIgnoreCase(channelBuffer.get(i).id)) {
                                channelListView.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        channelListView.setSelection(channelBuffer.indexOf(lastChannel));
                    }


                    categoryTitleText.setText(currentGenre2.title);
                    // The counter is position + 1 over the total: the 3rd of 40 shows "( 3/40 )".
                    // When lastChannel is not in the buffer, indexOf gives -1 and the position
                    // shows 0.
                    channelCountText.setText(AppHelpers.newBuilder("( ").append(channelBuffer.indexOf(lastChannel) + 1).append("/").append(currentGenre2.getTotalItems()).append(" )").toString());

                    new Handler().postDelayed(autoSwitchTask, 3000);
                }
            }
            bottomBar.setVisibility(View.VISIBLE);
            backIcon.setVisibility(ImageView.VISIBLE);
            channelListLayout.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
            bufferPanel.setVisibility(View.GONE);
            listShown = true;

            playerView.setForeground(null);

        }
    }

    /**
     * PIN dialog for the row at selectedIndex. With unlock true it removes that channel's lock.
     * Otherwise it plays the channel, or toggles the overlay when that channel is already playing.
     * The PIN is compared with PortalUtils.currentLanguageCode, which onCreate loads from the
     * stored parental password.
     */
    public final void showUnlockDialog(final boolean unlock){

        try {

            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = view.findViewById(R.id.squareField);


            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);


            final NumericKeyboardDialog keypad = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
            // The keypad passes its keys to PinFieldInputListener, which holds this dialog's pin
            // field.
            keypad.listener = new PinFieldInputListener(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener(keypad));
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            pinField.setOnTextCompleteListener(new InputListener(pinField) {
                @Override
                public final void onTextComplete() {

                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(LiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            // A wrong PIN leaves the dialog open for another try.
                            new Handler().postDelayed(new LiveTvClearTextRunnable(this), 500);
                            Toast.makeText(LiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (keypad.isShowing()) {
                                keypad.cancel();
                            }

                            if (unlock) {
                                // Lock keys are the cached version followed by the channel name.
                                // The in-memory key list is reloaded so the lock icons refresh.
                                favoritesStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(selectedIndex).getName());
                                categoryNames.clear();
                                categoryNames.addAll(favoritesStore.getLockedChannels());

                                Toast.makeText(LiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                channelAdapter2.notifyDataSetChanged();


                            } else {
                                // First play from a list: channels, its genre and the row count
                                // are copied into channelBuffer, currentGenre2 and channelIndex
                                // for fullscreen stepping and exitFullScreen. Later picks keep
                                // that earlier snapshot.
                                if (lastChannel == null) {

                                    defaultDelay = PortalUtils.maxRetries;

                                    lastChannel = channels.get(selectedIndex);
                                    currentChannel = channels.get(selectedIndex);

                                    channelBuffer.clear();
                                    channelBuffer.addAll(channels);

                                    currentGenre2 = channelAdapter2.genre;

                                    channelIndex = channelAdapter2.getCount();
                                    setChannel(channels.get(selectedIndex));


                                    // In viewMode 1 the played channel is moved to the top of the
                                    // list, and the list selection returns to row 0.
                                    if (viewMode==1 && channels.indexOf(currentChannel)!=0){
                                        Collections.swap(channels,channels.indexOf(currentChannel),0);
                                        if (categoryAdapter!=null) {
                                            categoryAdapter.notifyDataSetChanged();
                                            channelListView.setSelection(0);
                                        }
                                    }
                                } else {
                                    // Choosing the channel that is already playing toggles the
                                    // overlay instead of restarting the stream.
                                    if (channels.get(selectedIndex).getId().equalsIgnoreCase(lastChannel.getId())) {
                                        toggleOverlay();
                                    } else {
                                        defaultDelay = PortalUtils.maxRetries;

                                        lastChannel = channels.get(selectedIndex);
                                        currentChannel = channels.get(selectedIndex);

                                        setChannel(channels.get(selectedIndex));

                                        if (viewMode==1 && channels.indexOf(currentChannel)!=0) {
                                            Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            if (categoryAdapter != null) {
                                                categoryAdapter.notifyDataSetChanged();
                                                channelListView.setSelection(0);
                                            }
                                        }
                                    }
                                }
                            }

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * PIN dialog for a locked channel reached by channel stepping. With the right PIN it plays
     * channels[index], clears the stored recent name, shows the controls, channel name and logo,
     * and restarts the 3 s refresh. index is used as a position in both channels and
     * channelListView.
     */
    public final void showChannelUnlockDialog(final int index){

        try {
            if (channelPinDialog!=null && channelPinDialog.isShowing()){
                channelPinDialog.dismiss();
            }

            channelPinDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = view.findViewById(R.id.squareField);


            channelPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            channelPinDialog.setContentView(view);
            channelPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);


            final NumericKeyboardDialog keypad = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
            keypad.listener = new PinFieldBackspaceListener(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keypad));
            try {
                channelPinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            pinField.setOnTextCompleteListener(new ClearSearchTextTask(pinField) {
                @Override
                public final void onTextComplete() {

                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(LiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            new Handler().postDelayed(new ClearSearchTextRunnable(this), 500);
                            Toast.makeText(LiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            if (keypad.isShowing()){
                                keypad.cancel();
                            }
                            currentChannel = channels.get(index);

                            // The stored recent name is cleared, so unlocking a channel does not
                            // make it the one resumed in History.
                            channelListController.clearRecent();
                            setChannel(currentChannel);
                            channelListView.setSelection(index);

                            // The pending hide is cancelled before the controls are shown.
                            clearHandler.removeCallbacks(hideControlsTask);
                            updateControlVisibility();


                            epgNowText.setText(categoryTitleText.getText().toString());
                            channelNameView.setText(currentChannel.getName());
                            if (currentChannel.getLogo()!=null && !currentChannel.getLogo().isEmpty()) {
                                if ((currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://"))){
                                    Glide.with(LiveTvStalkerActivity.this).load(currentChannel.getLogo())
                                            .error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(channelLogoView);
                                }else {
                                    // Relative logo names are served from the portal's misc/logos folder
                                    int index = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);

                                    // For a base path of /stalker_portal/c/ the second slash is at
                                    // 15, so substring(1, 15) gives "stalker_portal" and the logo
                                    // is loaded from that segment's /misc/logos/320/ folder.
                                    String baseUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, index) + "/misc/logos/320/" + currentChannel.getLogo();
                                    Glide.with(LiveTvStalkerActivity.this).load(baseUrl).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(channelLogoView);

                                }


                            }
                            else {
                                Glide.with(LiveTvStalkerActivity.this).load(R.drawable.placefinal2).into(channelLogoView);
                            }

                            // Remove before posting so only one LiveTvStalkerRefreshRunnable is pending; it runs
                            // 3000 ms after the last channel change.
                            clockHandler.removeCallbacks(downloadManager);
                            // The refresh runs 3 s after the last unlock or channel step.
                            clockHandler.postDelayed(downloadManager, 3000);

                            Log.e("current_channel_position", String.valueOf(index));

                            if (channelPinDialog.isShowing()){
                                channelPinDialog.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            channelPinDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the channels-side background and a right arrow while the category panel is open.
     * Caching is off, so the swapped drawable is always loaded fresh.
     */
    public final void showRightArrow() {

        try{
            Glide.with(LiveTvStalkerActivity.this).load(R.drawable.channel_center_new).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(arrowBackground);
            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Left-arrow counterpart, used when the category panel closes or fullscreen begins.
     */
    public final void showLeftArrow() {

        try{
            Glide.with(LiveTvStalkerActivity.this).load(R.drawable.groups_center_new).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(arrowBackground);
            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Back closes the recording dialog first. In fullscreen it asks before leaving a catchup
     * program, or else leaves fullscreen; otherwise it toggles the overlay. This method never
     * calls super, so back never finishes the activity through it.
     */
    @Override
    public final void onBackPressed() {

        if (overlayLayout.getVisibility()==View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
        }else if (this.fullScreen) {
           if (channelLoading) {
               try {

                       final Dialog exitTSDialog = new Dialog(this);
                       View exitTSView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                       TextView exitHead = exitTSView.findViewById(R.id.exit_head_tv);
                       AppCompatButton exitOk = exitTSView.findViewById(R.id.exit_ok_button);
                       AppCompatButton exitCancel = exitTSView.findViewById(R.id.exit_cancel_button);
                       exitHead.setText(getString(R.string.exit_timeshift));
                       TextView dialogName = exitTSView.findViewById(R.id.dialog_name);
                       ImageView icon = exitTSView.findViewById(R.id.icon);
                       dialogName.setText(getString(R.string.exit_dialog));
                       exitTSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       exitTSDialog.setContentView(exitTSView);
                       try {
                           exitTSDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                       // DialogDismissClickListener6 gets both the activity and the dialog to act
                       // on the confirmed exit.
                       exitOk.setOnClickListener(new DialogDismissClickListener6(LiveTvStalkerActivity.this,exitTSDialog));

                       exitCancel.setOnClickListener(new DismissDialogListener(exitTSDialog));
                       exitTSDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                       exitTSDialog.show();

               } catch (Exception e) {
                   e.printStackTrace();
               }
           } else {
               exitFullScreen();

           }
        }else {
              toggleOverlay();
        }
    }


    public ImageView timeshiftClockImage;
    public TextView epgStartText;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_special_premium_tv_m3u);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.channelListController = new RecentChannelStore(this);
        this.hiddenChannelStore = new LiveHistoryDb(this);
        PortalUtils.getPreferences(this);
        this.favoritesStore = new LockedChannelsStore(this);
        // The parental PIN is kept in PortalUtils.currentLanguageCode, and both unlock dialogs
        // compare typed PINs with it.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        // categoryNames receives the locked-channel keys, not category names.
        categoryNames.addAll(this.favoritesStore.getLockedChannels());
        this.currentTitle = SettingsStore.getStartupChannel(this);
        this.displayMetrics = new DisplayMetrics();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView imageView = (ImageView) findViewById(R.id.live_stream_top_bg);
        this.controlsBar = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        this.channelTitleText = (TextView) findViewById(R.id.live_program_name);
        this.epgStartText = (TextView) findViewById(R.id.next_program_name);
        this.epgEndText = (TextView) findViewById(R.id.live_program_timing);
        this.epgProgressText = (TextView) findViewById(R.id.next_program_timing);
        this.logoView = (ImageView) findViewById(R.id.qr_img);
        this.channelLogoView = (ImageView) findViewById(R.id.channel_logo);
        this.channelNameView = (TextView) findViewById(R.id.movie_name);
        this.epgNowText = (TextView) findViewById(R.id.genres_txt);
        this.lockBadge = (ImageView) findViewById(R.id.video_quality);
        this.bufferPanel = (RelativeLayout) findViewById(R.id.player_controls_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        this.seekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        this.currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        this.durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        this.audioTrackButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        this.cancelButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        this.rewindButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        this.playPauseButton = (ImageView) findViewById(R.id.play_pause_img);
        // One view backs three fields, so hiding or showing any of them changes the others.
        this.fullScreenDetailsPanel = this.controlsLayout = this.liveVodBottomPart = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        // fullScreenPanel and bottomBar are the same view, so exitFullScreen hides it and then
        // shows it again.
        this.fullScreenPanel = this.bottomBar = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        this.epgLayout = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        this.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        try {
            // Order in which the player resize modes are cycled
            this.aspectRatioIds.clear();
            this.aspectRatioIds.add(Integer.valueOf(0));
            this.aspectRatioIds.add(Integer.valueOf(3));
            this.aspectRatioIds.add(Integer.valueOf(4));
            this.aspectRatioIds.add(Integer.valueOf(1));
            this.aspectRatioIds.add(Integer.valueOf(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.audioTrackButton.setOnClickListener(new ShowAudioTrackDialogListener(this));
        this.cancelButton.setOnClickListener(new SubtitleDialogClickListener2(this));
        this.rewindButton.setOnClickListener(new AspectRatioClickListener(this));
        this.seekBar.setOnClickListener(new PlayPauseClickListener2(this));
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // The local broadcast "catchup_link_receiver" brings the chosen archive program to
        // epgSelectReceiver. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.epgSelectReceiver, new IntentFilter("catchup_link_receiver"));
        this.loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        this.timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        this.archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        this.subtitleIcon = (ImageView) findViewById(R.id.subtitle_icon);
        // The overlay and the loading dialog stay up until cancelLoading. delayedStartTask is the
        // timed fallback.
        this.loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            this.handler = new Handler();
            this.delayedStartTask = new LiveTvStalkerInitTask(this);
            this.handler.postDelayed(this.delayedStartTask, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        this.playerView = (PlayerView) findViewById(R.id.playerView);
        this.playerView.setFocusable(false);
        this.playerView.setUseController(false);
        this.channelDataSource = new ChannelDatabase(this);
        this.categoryStore = new CustomCategoriesDbHelper(this);
        this.channelStore = new CustomCategoryLiveChannelsDbHelper(this);
        this.categoryAdapter = new GroupAdapter(this);
        // setupPlayer needs playerView, found just above, to set the resize mode, so it must run
        // after that lookup.
        setupPlayer();
        this.channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        this.isPendingLoad = false;
        this.epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);
        this.contentLayout = (RelativeLayout) findViewById(R.id.description_layout);
        this.categoryAdapter = new GroupAdapter(this);
        // Favorite ids go into the shared favChannelsIdList, which both adapters check to show the
        // favorite icon.
        for (int i = 0; i < this.channelDataSource.getChannels(PortalUtils.cachedVersion).size(); i++) {
            StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) this.channelDataSource.getChannels(PortalUtils.cachedVersion).get(i)).getId())));
        }
        this.categoryListView2 = (ListView) findViewById(R.id.cat_list);
        this.channelListView = (ListView) findViewById(R.id.chan_list);
        this.categoryListView2.setOnItemLongClickListener(new CategoryLongClickListener2(this));
        this.groupIconView = (ImageView) findViewById(R.id.sample_img);
        this.channelIcon = (ImageView) findViewById(R.id.channel_icon);
        this.backIcon = (ImageView) findViewById(R.id.qr_code);
        this.categoryListView = (ListView) findViewById(R.id.short_epg);
        this.categoryListView.setFocusable(false);
        this.epgAdapter = new ShortEpgAdapter(this, programs);
        this.categoryListView.setAdapter(this.epgAdapter);
        this.channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        this.bottomPanel = (RelativeLayout) findViewById(R.id.cat_list_layout);
        this.arrowUp = (ImageView) findViewById(R.id.arrow_up);
        this.categoryTitleText = (TextView) findViewById(R.id.channels_category);
        this.channelCountText = (TextView) findViewById(R.id.channels_count);
        this.categoryCounter = (TextView) findViewById(R.id.cat_counter);
        this.overlayLayout = (RelativeLayout) findViewById(R.id.recording_dialog);
        this.titleView = (TextView) findViewById(R.id.current_hours);
        this.channelNumberView = (TextView) findViewById(R.id.current_mins);
        this.searchField = (EditText) findViewById(R.id.start_hours);
        this.keywordInput = (EditText) findViewById(R.id.start_mins);
        this.endHourInput = (EditText) findViewById(R.id.end_hours);
        this.endMins = (EditText) findViewById(R.id.end_mins);
        this.epgPanel = (RelativeLayout) findViewById(R.id.video_view_rl);
        this.epgProgress = (ProgressBar) findViewById(R.id.loading_text);
        this.epgTimeText = (TextView) findViewById(R.id.retrying_text);
        this.channelNameText = (TextView) findViewById(R.id.stream_offline);
        this.actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        this.timeText = (TextView) findViewById(R.id.viewing_channel_program_name);
        this.currentTimeText = (TextView) findViewById(R.id.viewing_channel_desc);
        this.arrowIcon = (ImageView) findViewById(R.id.arrow_left);
        ImageView imageView2 = (ImageView) findViewById(R.id.arrow_right);
        // Category selection, channel selection, clicks, keys and long clicks are handled by the
        // listener classes, which change this activity's public fields.
        this.categoryListView2.setOnItemSelectedListener(new LiveTvStalkerItemSelectedListener(this));
        this.channelListView.setOnItemSelectedListener(new ChannelSelectedListener4(this));
        this.channelListView.setOnItemClickListener(new LiveTvItemClickListener(this));
        this.categoryListView2.setOnKeyListener(new LiveTvStalkerKeyListener3(this));
        this.channelListView.setOnKeyListener(new LiveTvStalkerKeyListener4(this));
        this.channelListView.setOnItemLongClickListener(new LiveTvLongClickListener(this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, intentFilter);
        // LoadChannelsTask requests the portal profile in the background and then hides the lists,
        // so the screen starts in fullscreen.
        new LoadChannelsTask().execute(new Void[0]);
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new LiveTvStalkerExitCallback(this));
        homeKeyMonitor.register();
    }

    public Handler channelSwitchHandler = new Handler();
    /**
     * Must match the EPG program time strings. A mismatch makes parse throw, and the progress
     * updates then leave their values unchanged.
     * <p>
     * 24-hour clock, such as "2024-01-05 20:30:00".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Main key handler. A MEDIA_RECORD long press starts or stops recording, and style keys switch
     * to other live-TV screens. Center, left and right show controls or lists. Channel and D-pad
     * up and down step through channelBuffer in fullscreen. Every key then also goes to
     * handleKeyEvent and the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // A long press records from now to the end of the current program, or for 60 minutes
            // without EPG. When PortalUtils.isEnabled is true, it stops RecordingService instead.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
                loadingEpg = true;
                if (!PortalUtils.isEnabled) {
                    if (currentChannel.getChannelEPG() != null && currentChannel.getChannelEPG().programs != null && currentChannel.getChannelEPG().programs.size() > 0) {

                        Date currentDate = Calendar.getInstance().getTime();
                        // stop_ts is in seconds and is multiplied by 1000. A program ending 1800 s
                        // from now gives diff 1800000 ms and duration 30 minutes. The variable
                        // named minutes holds seconds and is only logged.
                        Date programDate = new Date(currentChannel.getChannelEPG().programs.get(0).stop_ts * (long) 1000);
                        long diff = programDate.getTime() - currentDate.getTime();

                        long minutes = diff / 1000;

                        long duration = diff / 60000;
                        Log.e("diff", duration + ":" + minutes);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        // In this path the file name's end part is the current time as
                        // hour_minute, not the program's end.
                        String outputDateStr = simpleDateFormat.format(new Date());
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH_mm");
                        String outputDateStr1 = simpleDateFormat1.format((currentDate));


                        String name = currentChannel.getName() + "_" + outputDateStr + "_" + outputDateStr1 + ".mp4";

                        File file = null;
                        File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(this, null);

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


                        // DocumentFile wraps the path, and its URI string is passed as file_path,
                        // the same as in the scheduler.
                        DocumentFile recordingFile = DocumentFile.fromFile(file);

                        // A program ending within the next minute gives duration 0 and is refused.
                        if (duration < 1) {
                            Toast toast = Toast.makeText(LiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else {
                            Intent serviceIntent = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                            serviceIntent.putExtra("minutes", duration);
                            serviceIntent.putExtra("start_minutes", 0);
                            serviceIntent.putExtra("start_seconds", 0);
                            serviceIntent.putExtra("channelName", currentChannel.getName());
                            serviceIntent.putExtra("channel_cmd", currentChannel.getCmd());
                            serviceIntent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost"));
                            serviceIntent.putExtra("file_path", recordingFile.getUri().toString());
                            startService(serviceIntent);
                        }

                    } else {
                        Date currentDate = new Date();
                        Date programDate = new Date();
                        // No EPG: a fixed 60-minute window. The file name's end part is now plus
                        // one hour.
                        programDate.setTime(currentDate.getTime() + (1000 * 60 * 60));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        String outputDateStr = simpleDateFormat.format(new Date());
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH_mm");
                        String outputDateStr1 = simpleDateFormat1.format((programDate));


                        String name = currentChannel.getName() + "_" + outputDateStr + "_" + outputDateStr1 + ".mp4";

                        File file = null;
                        File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(this, null);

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


                        DocumentFile recordingFile = DocumentFile.fromFile(file);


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
        // Style keys save the chosen style in SettingsStore before starting that screen and
        // finishing this one, so the choice is used on later starts.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));

            Intent intent = new Intent(this, ClassicLiveTvStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));

            Intent intent = new Intent(this, NormalLiveTvStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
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


        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Center in fullscreen leaves to the lists when no catchup is playing. During catchup
            // it shows the controls and schedules their hiding.
            if (fullScreen) {
                if (!this.channelLoading) {
                    exitFullScreen();
                } else {
                    updateControlVisibility();
                    scheduleChannelPoll();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left outside fullscreen opens the category panel when it is closed. In fullscreen it
            // shows seek controls for a stream with a duration, or loads today's archive EPG for a
            // channel with archive.
            if (!fullScreen) {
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
                    // A positive duration marks a stream that can be sought. Streams with no known
                    // length report a negative unset value.
                    if (player.getDuration() > 0) {
                        updateControlVisibility();
                        scheduleChannelPoll();

                    } else {
                        if (lastChannel != null && !channelLoading) {

                            // Skipped while a track or ratio button has focus, so left moves
                            // between those buttons instead.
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


        // CHANNEL_UP and DPAD_UP move to the next channel in channelBuffer, and CHANNEL_DOWN and
        // DPAD_DOWN move back one. All are ignored during catchup, and up first moves focus to the
        // seek bar when the seek controls are showing.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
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
                                // When the user has browsed to another genre, the playing genre
                                // goes back on the adapter with its snapshot, and loadedPages is
                                // reset for it.
                                if (currentGenre2 != null && !currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
                                    currentGenre = currentGenre2;
                                    currentGenre2.setTotalItems(channelIndex);
                                    currentGenre2.getChannels().clear();
                                    currentGenre2.getChannels().addAll(channelBuffer);
                                    channelAdapter2.setGenre(currentGenre2);
                                    channelAdapter2.notifyDataSetChanged();
                                    loadedPages.clear();
                                }
                                // Despite the name, this is the next index. With lastChannel at 13
                                // in a 14-item buffer it is 14.
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) + 1;
                                // load the next page of the category when the last loaded channel is reached
                                if (viewMode != 0 && viewMode != 1) {
                                    if (prevChannelIndex == channelBuffer.size()) {
                                        if (prevChannelIndex < channelAdapter2.genre.getTotalItems()) {
                                            if (!this.downloadActive) {
                                                // Pages hold 14 channels: index 14 gives page 2 and
                                                // index 28 gives page 3. The page must be above 1
                                                // and at most total/14 + 1. With a total of 40,
                                                // pages 2 and 3 are allowed (40/14 + 1 = 3).
                                                int pageNo = (prevChannelIndex / 14) + 1;
                                                // The page is marked before its range is checked, so
                                                // an out-of-range page is also marked and never
                                                // asked for.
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

                                // When the next page is still missing, the index equals the buffer
                                // size and nothing switches on this press.
                                if (prevChannelIndex < channelBuffer.size()) {
                                    // A locked next channel opens the PIN dialog and consumes the
                                    // key, and the playing channel stays.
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
                                                // The relative logo URL is built from the base URL's
                                                // scheme, host and first path segment plus
                                                // /misc/logos/320/, the same way as the other logo
                                                // paths.
                                                int doublePointPosition = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, doublePointPosition, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(lastChannel, logoUrl);

                                                drawableRequestBuilder =
                                                        (RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                                                .load(logoPath).error(R.drawable.placefinal2)
                                                                .placeholder(R.drawable.placefinal2);
                                            } else {
                                                drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                        .with(LiveTvStalkerActivity.this)
                                                        .load(lastChannel.getLogo())
                                                        .error(R.drawable.placefinal2))
                                                        .placeholder(R.drawable.placefinal2);
                                            }

                                        }
                                        drawableRequestBuilder.into(channelLogoView);


                                        // Restarting the 3 s timer means a burst of presses runs
                                        // the refresh only once, after the last press.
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

        // Same steps as CHANNEL_UP, with two added log lines about the restored genre.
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
                                if (currentGenre2 != null && !currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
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
                                                                .load(logoPath).error(R.drawable.placefinal2)
                                                                .placeholder(R.drawable.placefinal2);
                                            } else {
                                                drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                        .with(LiveTvStalkerActivity.this)
                                                        .load(lastChannel.getLogo())
                                                        .error(R.drawable.placefinal2))
                                                        .placeholder(R.drawable.placefinal2);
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
        // Moves back one channel. At the first channel the index is -1 and nothing happens, and no
        // page request is made going back.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (fullScreen) {
                    // With the seek controls up and the seek bar focused, down moves focus to the
                    // audio track button instead.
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
                                int prevChannelIndex = channelBuffer.indexOf(lastChannel) - 1;
                                if (prevChannelIndex >= 0) {

                                    if (ErrorLogger.isChannelLocked(channelBuffer.get(prevChannelIndex), new StringBuilder().append(PortalUtils.cachedVersion), this.categoryNames)) {
                                        showChannelUnlockDialog(prevChannelIndex);
                                        return true;
                                    }
                                    // Going back, the lock check runs before the genre is
                                    // restored. Going up, it runs after.
                                    if (currentGenre2 != null && !currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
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
                                                            .load(logoPath).error(R.drawable.placefinal2)
                                                            .placeholder(R.drawable.placefinal2);
                                        } else {
                                            drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                    .with(LiveTvStalkerActivity.this)
                                                    .load(lastChannel.getLogo())
                                                    .error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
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
        // Same steps as CHANNEL_DOWN.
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
                                    if (currentGenre2 != null && !currentGenre.id.equalsIgnoreCase(currentGenre2.id)) {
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
                                                            .load(logoPath).error(R.drawable.placefinal2)
                                                            .placeholder(R.drawable.placefinal2);
                                        } else {
                                            drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide
                                                    .with(LiveTvStalkerActivity.this)
                                                    .load(lastChannel.getLogo())
                                                    .error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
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


        // handleKeyEvent runs for every key, including those handled above, and the superclass
        // result is returned. Only the locked-channel paths consume a key here.
        handleKeyEvent(this, keyCode, event);
        return super.onKeyDown(keyCode, event);

    }

    public AppCompatButton proceed;
    public Object streamHelper;
    public boolean initialized = false;

    /**
     * The player is stopped and released on every pause. playerReleased tells onResume to build a
     * new one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.player.stop();
        this.player.release();
        this.playerReleased = true;
    }

    private boolean playerReleased = false;

    /**
     * Fills the seek controls' header with the current channel, genre title and logo and sets the
     * pause icon. It then restarts progressTask 500 ms later, removing any pending run first so
     * only one loop is active.
     */
    public final void updateChannelInfo(){
        try {
            playPauseButton.setImageResource(R.drawable.pauseplay);
            channelNameView.setText(currentChannel.getName());
            titleView.setText(currentGenre.getTitle());
            if(currentChannel.getLogo()==null || currentChannel.getLogo().isEmpty()){
                Glide.with(this)
                        .load(R.drawable.placefinal2)
                        .into(channelLogoView);
            }
            else{
                if(currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                    Glide.with(this)
                            .load(currentChannel.getLogo())
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2)
                            .into(channelLogoView);
                }
                else{
                    int secondSlashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1); // find the index of the second "/"

                    String newUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, secondSlashIndex) + "/misc/logos/320/"  +  currentChannel.getLogo();
                    Glide.with(this)
                            .load(newUrl)
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2)
                            .into(channelLogoView);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        clearHandler.removeCallbacks(progressTask);
        clearHandler.postDelayed(progressTask, 500L);
    }

    /**
     * Sets progressBar to the share of the first program already elapsed, from its start time
     * string and duration in seconds. Started 30 minutes ago with duration 3600, it gives 30 / 60
     * × 100 = 50. Values above 100 become 100.
     */
    public static void updateProgramProgress(LiveTvStalkerActivity activity, ChannelEPG epg) {
        try {
            if (!epg.programs.isEmpty()) {
                Date startDate = activity.dateFormat.parse(epg.programs.get(0).time);
                // Elapsed minutes are truncated: 29 minutes 59 seconds counts as 29.
                long elapsedMinutes = (new Date().getTime() - startDate.getTime()) / 1000L / 60L;
                Log.e("percent", elapsedMinutes + " out of " + epg.programs.get(0).duration / 60);
                Double percent = (double) elapsedMinutes / (epg.programs.get(0).duration / 60) * 100.0;
                Log.e("percentage", String.valueOf(percent.intValue()));
                if (percent.intValue() > 100) {
                    activity.progressBar.setProgress(100);
                } else {
                    activity.progressBar.setProgress(percent.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    /**
     * Static wrappers that let listener classes holding the activity call its instance methods.
     */
    public static void callUpdateControlVisibility(LiveTvStalkerActivity activity) {
        activity.updateControlVisibility();
    }

    public static void callScheduleChannelPoll(LiveTvStalkerActivity activity) {
        activity.scheduleChannelPoll();
    }

    public static void callSetChannel(LiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.setChannel(channel);
    }

    /**
     * Adds or removes the current channel in favorites unless its genre is censored or the
     * category title mentions adult. The membership test uses currentChannel's id while removal
     * uses channels[channelPosition], so both are meant to be the same channel. favChannelsIdList
     * is then rebuilt so the icons update.
     */
    public static void toggleFavorite(LiveTvStalkerActivity activity, int channelPosition) {
        try {
            boolean isMarked = true;
            if(activity.currentChannel.tvGenreId != null) {
                GenresJ genresJ = StalkerChannelManager.numberMap.get(activity.currentChannel.tvGenreId);
                if (genresJ != null) {
                    if (genresJ.censored.intValue() == 1) {
                        isMarked = false;
                    }
                }
            }

            if (isMarked && !activity.categoryTitleText.getText().toString().toLowerCase().contains("adult") && !activity.categoryTitleText.getText().toString().toLowerCase().contains("adults")) {
                if (activity.channelDataSource != null) {
                    if (activity.channelDataSource.containsChannel(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.cachedVersion)) {
                        activity.channelDataSource.removeChannel(PortalUtils.cachedVersion, activity.channels.get(channelPosition));
                        Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();

                    } else {
                        activity.channelDataSource.addChannel(PortalUtils.cachedVersion, activity.currentChannel);
                        Toast.makeText(activity.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                    }
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < activity.channelDataSource.getChannels(PortalUtils.cachedVersion).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) activity.channelDataSource.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
                    }
                    if (activity.viewMode == 0) {
                        activity.channels.clear();
                        activity.channels.addAll(activity.channelDataSource.getChannels(PortalUtils.cachedVersion));
                        activity.categoryAdapter.notifyDataSetChanged();
                    } else {
                        activity.channelAdapter2.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The argument order differs: genre then index here, page then genre in requestStreamUrl.
     */
    public static void callRequestStreamUrl(LiveTvStalkerActivity activity, GenresJ genre, int index) {
        activity.requestStreamUrl(index, genre);
    }

    public static void callLoadEpg(LiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.loadEpg(channel);
    }

    /**
     * Requests one page of archive EPG for lastChannel on the day in data.fMysql.
     * EpgArchiveCallback gets the page number, that day and the whole week list. When the request
     * cannot be built, PortalUtils.onRequestFailed runs.
     */
    public static void fetchEpgForDate(int page, LiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.getRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getEpgForDate(PortalUtils.stalkerBaseUrl + PortalUtils.portalPath, activity.lastChannel.id, data.fMysql, page, cookie,
                            PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new EpgArchiveCallback(page, activity, data, list));
        } catch (Exception e) {
            PortalUtils.onRequestFailed();
            e.printStackTrace();
        }
    }

    /**
     * Same percentage as updateProgramProgress, stored on the channel so its row shows the
     * progress bar and percentage text. A null EPG changes nothing.
     */
    public static void updateChannelProgress(LiveTvStalkerActivity activity, ChannelEPG epg, ChannelDatum channel) {
        if (epg != null) {
            try {
                if (!epg.programs.isEmpty()) {
                    Date startDate = activity.dateFormat.parse(epg.programs.get(0).time);
                    Double percent = (double) ((new Date().getTime() - startDate.getTime()) / 1000L / 60L)
                            / (epg.programs.get(0).duration / 60) * 100.0;
                    if (percent.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);
                    } else {
                        channel.setChCurrentProgramProgress(percent.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Builds a new track selector and SimpleExoPlayer, sets the resize mode from settings and
     * attaches the state and first-frame listeners. It replaces player and trackSelector, and
     * onResume calls it after onPause has released the previous player.
     */
    public final void setupPlayer() {
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(selectionFactory);
        DefaultLoadControl playbackOptions = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(playbackOptions).build();

        // The stored screen-ratio string is matched with the resource strings. Any other value
        // falls back to FILL.
        if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fill_the_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.zoom_the_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_width)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_height)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
        else
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }

        player.addListener(new Player.EventListener() {
            // Player state changes: 2 = buffering, 3 = ready, 4 = ended
            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int state) {
                if (state == Player.STATE_BUFFERING) {
                    // Buffering schedules a retry in 30 s, and READY removes it, so only a stall
                    // of 30 s or more runs epgCountdownTask. Each buffering event adds another
                    // post without removing earlier ones.
                    epgHandler.postDelayed(epgCountdownTask, 30000L);
                } else if (state == Player.STATE_ENDED) {
                    epgHandler.postDelayed(epgCountdownTask, 30000L);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgPanel.setVisibility(View.VISIBLE);
                    epgTimeText.setVisibility(View.VISIBLE);
                    epgNowText.setVisibility(View.INVISIBLE);
                } else if (state == Player.STATE_READY) {
                    // READY cancels pending retries and hides the whole status overlay.
                    epgHandler.removeCallbacks(epgCountdownTask);
                    epgPanel.setVisibility(View.INVISIBLE);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgTimeText.setVisibility(View.INVISIBLE);
                    epgNowText.setVisibility(View.INVISIBLE);
                    try {
                        if(player.getVideoFormat()!=null) {
                            lockBadge.setVisibility(View.VISIBLE);
                            // The video height is mapped to a quality label, and each known label
                            // picks a badge icon. An unknown label leaves the previous icon.
                            String result = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                            if (result.equals("white")) {
                                lockBadge.setImageResource(R.drawable.sd_quality_icon);
                            } else if (result.equals("hd")) {
                                lockBadge.setImageResource(R.drawable.hd_quality_icon);
                            } else if (result.equals("fullhd")) {
                                lockBadge.setImageResource(R.drawable.fullhd_quality_icon);
                            } else if(result.equals("4k")){
                                lockBadge.setImageResource(R.drawable.ultra_hd_icon);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                epgPanel.setVisibility(View.VISIBLE);
                epgTimeText.setVisibility(View.VISIBLE);
                epgProgress.setVisibility(View.INVISIBLE);
                epgNowText.setVisibility(View.INVISIBLE);
                // During catchup an error falls back to the live channel at once. Otherwise a
                // retry is posted in 3 s.
                if (channelLoading) {
                    Toast.makeText(LiveTvStalkerActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    setChannel(lastChannel);
                } else {
                    epgHandler.postDelayed(epgCountdownTask, 3000L);
                }
            }

            @Override
            public final void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int reason) {

            }
        });
        player.addVideoListener(new VideoListener() {
            @Override
            public final void onRenderedFirstFrame() {
                // Runs on the first rendered frame of each stream. setChannel has cleared the
                // track lists, so they hold only the new stream's tracks.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return;
                }

                // Collect the tracks of every renderer by renderer type (1, 2, 3)
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

                    TrackGroupArray rendererTrackGroup = mappedTrackInfo.getTrackGroups(i);
                    for (int x = 0; x < rendererTrackGroup.length; x++) {

                        TrackGroup trackGroup = rendererTrackGroup.get(x);
                        for (int s = 0; s < trackGroup.length; s++) {

                            Format format = trackGroup.getFormat(s);

                            switch (player.getRendererType(i)) {
                                case C.TRACK_TYPE_AUDIO:
                                    ExoTrackClass videoTrackClass = new ExoTrackClass(x, rendererTrackGroup, i, format.language);
                                    videoTracks.add(videoTrackClass);
                                    break;
                                case C.TRACK_TYPE_VIDEO:
                                    ExoTrackClass audioTrackClass = new ExoTrackClass(x, rendererTrackGroup, i, String.valueOf(format.bitrate));
                                    audioTracks2.add(audioTrackClass);
                                    break;
                                case C.TRACK_TYPE_TEXT:
                                    // CEA-608 captions are left out of the subtitle list.
                                    if (!format.sampleMimeType.equals("application/cea-608")) {
                                        ExoTrackClass audioTrackClass2 = new ExoTrackClass(x, rendererTrackGroup, i, format.language);
                                        audioTracks.add(audioTrackClass2);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // The subtitle icon needs more than one text track, counted before "disable" is
                // added.
                if (audioTracks.size() > 1) {
                    subtitleIcon.setVisibility(View.VISIBLE);
                } else {
                    subtitleIcon.setVisibility(View.INVISIBLE);
                }
                if (audioTracks.size() > 0) {
                    // The "disable" entry has group -1, which applyTrackSelection uses to clear
                    // overrides.
                    audioTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }
                // Focus goes to the button whose dialog has a choice: subtitles when only they
                // have several entries, and audio when audio has several.
                if(audioTracks.size() > 1 && videoTracks.size() == 0){
                    cancelButton.requestFocus();
                }
                if(audioTracks.size() == 0 && videoTracks.size() > 1){
                    audioTrackButton.requestFocus();
                }
                if(audioTracks.size() > 1 && videoTracks.size() > 1){
                    audioTrackButton.requestFocus();
                }
            }
        });
    }

    /**
     * Shared navigation keys. Two custom key codes and SETTINGS open settings, one of them on the
     * groups editor. INFO shows today's archive EPG, and F6, F7 and F8 open movies, series or
     * radio in the stored style. BOOKMARK selects row 1 of the category list.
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
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN ){
            if(!fullScreen){
                toggleOverlay();
            }
            loadTodayEpg();
        }
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // The portal type picks the Stalker or M3U screens, and the stored movie style picks
            // among them, with premium as the default.
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesStalker.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesStalker.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(context, PremiumMoviesStalker.class);
                }
            }
            else{
                if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesM3u.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesM3u.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(context, PremiumMoviesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            }
            else{
                if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesM3u.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesM3u.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context, PremiumSeriesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (SettingsStore.getRadioStyle(context).equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                intent = new Intent(context, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(context, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // BOOKMARK selects row 1 of the category list; any other key returns in the branch below.
        if ((keyCode == KeyEvent.KEYCODE_BOOKMARK) || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryListView2.hasFocus())) {
            categoryListView2.setSelection(1);

        } else {
            if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !channelListView.hasFocus())) {
                if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !fullScreen)) {
                    return;
                }
                isControlsShown = true;
                exitFullScreen();
            }
            bottomPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_in);
            channelListLayout.startAnimation(animation);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            bottomPanel.startAnimation(animation1);
            categoryListView2.requestFocus();
            categoryListView2.setSelection(1);
            showRightArrow();

        }
    }

    public TextView progressText;

    public RelativeLayout controlsLayout;
    public EditText searchInput, pinInput;
    public boolean isStopped = false;

    /**
     * Asks the app's API whether this device MAC is blocked. A status of "404" shows the block
     * dialog, any other status is logged, and a failure or missing body is only logged.
     */
    public final void checkBlockage(){
        OnAirApi apiInterface = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        String mac = PortalUtils.readMacAddress(LiveTvStalkerActivity.this);

        Call<CheckBlockageResponse> call = apiInterface.checkBlockage(mac);
        call.enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(LiveTvStalkerActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                Log.d("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }
    public boolean isFullscreen;

    /**
     * Outside fullscreen: when the category panel is open it closes it and moves the channel list
     * to row 0. Otherwise it enters fullscreen and hides the lists, then shows seek controls for a
     * stream with a duration or loads the short EPG for the info bar. In fullscreen it does
     * nothing.
     */
    public final void toggleOverlay() {
        if (!fullScreen) {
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

    /**
     * Applies the stored locale before the base context is attached, so resources load in that
     * language.
     */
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
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    // Encrypts the text and shows it as a QR code in both image views
    public final void loadEncryptedLogo(String logoUrl)  {
        try {
            // The key is the bytes of PortalUtils.encryptionGuideName. logoView and backIcon both
            // show the QR code of the same encrypted text.
            String encryptedUrl = PortalUtils.encryptAes(logoUrl, PortalUtils.encryptionGuideName.getBytes());

            Bitmap icQr = PortalUtils.generateQrCode(encryptedUrl, 150, 150);
            logoView.setImageBitmap(icQr);

            loadThumbnail(encryptedUrl);
        } catch (WriterException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException |
                 NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }
    public final void requestStreamUrl(int pageNumber, GenresJ genreR) {
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String cookieValue = "PHPSESSID=null;mac=" + mac + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrlWithoutLastPath = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            StalkerApi apiInterface = PortalUtils.buildGsonRetrofit(baseUrlWithoutLastPath).create(StalkerApi.class);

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

            channelList.enqueue(new ChannelListCallback2(this, genreR, pageNumber));

        } catch (Exception e) {
            // An error while building the request closes the loading overlay with tag "23".
            cancelLoading("23");
            e.printStackTrace();
        }
    }




    /**
     * Formats Unix seconds, multiplied by 1000, in the default time zone as yyyy-MM-dd HH:mm:ss.
     */
    public final String formatTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int tz = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
        calendar.add(Calendar.MILLISECOND, tz);
        Date date = new Date(timestamp * 1000L);

        // Use the device's default locale to format the date and time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }
    /**
     * True when any network reports CONNECTED. A null manager or null network list gives false.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Exact, case-sensitive match against the custom Live categories for the current portal type
     * and version.
     */
    public final boolean isGenreListed(String genre) {
        return categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(genre);
    }

    /**
     * Rebuilds aspectRatios in the cycle order of aspectRatioIds, each with a second value of -1.
     */
    public final void rebuildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioIds.size(); i++) {
                // Build AspectRatio class from Vector
                aspectRatios.add(new AspectRatio(aspectRatioIds.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves the playing channel's genre to the recent store. For viewMode 0 to 2 or a custom
     * category the genre comes from the channel's tvGenreId; otherwise currentGenre is used.
     * Censored or adult-titled genres and locked channels are not saved.
     */
    public final void reportGenre(String categoryName) {
        try {
            if (channelListController != null) {
                if (viewMode == 0 || viewMode == 1 || viewMode == 2 || isGenreListed(categoryNames2.get(viewMode))) {
                    Log.e("tv_genre_id", currentChannel.tvGenreId);

                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (genre != null) {
                        if (genre.censored != 1) {
                            if (!categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                                channelListController.saveRecent(genre.getId(), genre.getTitle(), categoryName);
                            }
                        }
                    }
                } else {
                    if (currentGenre.getId() != null && currentGenre.getTitle() != null && categoryName != null) {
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


    /**
     * Requests a channel's short EPG and fills the fullscreen info bar: now and next titles with
     * HH:mm ranges, progress, name, genre and logo. Name, genre and logo come from lastChannel,
     * not ch. Empty, failed or unreadable responses show no-info. Every outcome then shows the
     * controls and schedules hiding.
     */
    public final void loadEpg(ChannelDatum ch) {
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String cookieValue = "PHPSESSID=null;mac=" + mac + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrlWithoutLastPath = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            StalkerApi apiInterface = PortalUtils.buildRetrofit(baseUrlWithoutLastPath).create(StalkerApi.class);

            String fullUrl = PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery;
            String programId = ch.id;
            String authHeader = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String originHeader = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String hostHeader = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();

            Call<String> call = apiInterface.getShortEpg(
                    fullUrl,
                    programId,
                    cookieValue,
                    authHeader,
                    originHeader,
                    hostHeader
            );

            call.enqueue(new Callback<String>() {
                @Override
                public final void onResponse(Call<String> call, Response<String> response) {
                    try {
                        channelNameView.setText(lastChannel.getName());
                        // A genre id missing from numberMap makes this throw, and the catch then
                        // shows the no-info state.
                        epgNowText.setText(StalkerChannelManager.numberMap.get(lastChannel.tvGenreId).getTitle());
                        if (lastChannel.getLogo() != null && !lastChannel.getLogo().isEmpty()) {
                            if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                int thirdIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                String logoPath = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, thirdIndex) + "/misc/logos/320/" + lastChannel.getLogo();

                                ((RequestBuilder) ((RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                        .load(logoPath)
                                        .error(R.drawable.placefinal2))
                                        .placeholder(R.drawable.placefinal2))
                                        .into(channelLogoView);
                            } else {
                                ((RequestBuilder) ((RequestBuilder) Glide.with(LiveTvStalkerActivity.this)
                                        .load(lastChannel.getLogo())
                                        .error(R.drawable.placefinal2))
                                        .placeholder(R.drawable.placefinal2))
                                        .into(channelLogoView);

                            }
                        } else {
                            Glide.with(LiveTvStalkerActivity.this)
                                    .load(R.drawable.placefinal2)
                                    .into(channelLogoView);

                        }
                        if (response.body() != null && !response.body().isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(response.body());
                                ChannelEPG channelEPG = ChannelEPG.fromJSON(jsonResponse);
                                if (!channelEPG.programs.isEmpty()) {
                                    epgLayout.setVisibility(View.VISIBLE);
                                    channelTitleText.setText(channelEPG.programs.get(0).name);
                                    int startIndex = LiveTvStalkerActivity.START_INDEX;
                                    // Each time goes from Unix seconds to formatTimestamp's string
                                    // to formatDate's HH:mm. Below API 26 formatDate returns "",
                                    // so the range reads " - ".
                                    epgEndText.setText(formatDate(formatTimestamp(channelEPG.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatDate(formatTimestamp(channelEPG.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    if (channelEPG.programs.size() > 1) {
                                        epgStartText.setText(channelEPG.programs.get(1).name);
                                        epgProgressText.setText(formatDate(formatTimestamp(channelEPG.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatDate(formatTimestamp(channelEPG.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    }
                                    updateProgramProgress(LiveTvStalkerActivity.this, channelEPG);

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
                public final void onFailure(Call<String> call, Throwable t) {
                    epgLayout.setVisibility(View.GONE);
                    channelTitleText.setText(getString(R.string.no_info));
                    epgStartText.setText(getString(R.string.no_info));
                    epgEndText.setText("");
                    epgProgressText.setText("");
                    progressBar.setProgress(0);
                    updateControlVisibility();
                    scheduleChannelPoll();
                    Log.e("epg_exp", String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the controls once per hide cycle, only when retryDelayMs is non-zero and bufferPanel
     * is hidden. With a known duration the seek row and all buttons show and the seek bar takes
     * focus. Otherwise the info bar shows, with the audio button only for 2+ audio tracks and the
     * subtitle button only for 2+ subtitle entries.
     */
    public final void updateControlVisibility() {
        if (PortalUtils.retryDelayMs != 0) {
            if (bufferPanel.getVisibility() == View.GONE) {
                bufferPanel.setVisibility(View.VISIBLE);
                if (player.getDuration() > 0) {
                    bottomBar.setVisibility(View.GONE);
                    controlsLayout.setVisibility(View.VISIBLE);
                    controlsBar.setVisibility(View.VISIBLE);
                    audioTrackButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    rewindButton.setVisibility(View.VISIBLE);


                    seekBar.setFocusable(true);

                    seekBar.requestFocus();

                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    rewindButton.setVisibility(View.GONE);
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
                        if (videoTracks.size() < 2)
                            cancelButton.requestFocus();
                    } else
                        cancelButton.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Removes the handler tasks, receivers and home-key monitor set up in onCreate, then releases
     * the player.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        isStopped = true;
        isControlsShown = false;
        handler.removeCallbacks(delayedStartTask);
        delayHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(LiveTvStalkerActivity.this).unregisterReceiver(epgSelectReceiver);
        homeKeyMonitor.unregister();
        epgHandler.removeCallbacks(epgCountdownTask);
        clockHandler.removeCallbacks(clockTask);
        clearHandler.removeCallbacks(progressTask);

        // The view is detached before release() is called on the player.
        playerView.setPlayer(null);
        player.release();
    }


    /**
     * A short MEDIA_RECORD press, with no long press before it, opens the record timer. When
     * recording is on it stops RecordingService instead. loadingEpg is reset on every release.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            try {
                if (!PortalUtils.isEnabled) {
                    if (!loadingEpg)
                        initRecordTimer();
                } else {
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    Intent recording = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                    stopService(recording);
                }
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
        // The player released in onPause is set up again here. A played channel is then set on
        // it.
        if (lastChannel != null){

            setupPlayer();
            setChannel(lastChannel);
        } else if (playerReleased) {
            setupPlayer();
        }
        playerReleased = false;

    }

    public boolean isLoading = false;
    public long lastEventTime;

    /**
     * Paged adapter over a genre. The row count is the genre's total, not the channels loaded so
     * far. Rows beyond the loaded pages start a page request in getItem and render blank through
     * getView's catch until that page arrives.
     */
    public class ChannelAdapter extends BaseAdapter {
        Context context;
        GenresJ genre;

        public class ViewHolder {
            public TextView chanEpg;
            public ImageView chanLogo;
            public TextView chanName;
            public TextView chanNumber;
            public ImageView favIcon;
            public ImageView lockIcon;
            public TextView progPercentage;
            public SeekBar progressBar;
        }

        public ChannelAdapter(LiveTvStalkerActivity context) {
            this.context = context;
        }

        public void setGenre(GenresJ g) {
            this.genre = g;
        }

        @Override
        public int getCount() {
            return this.genre.getTotalItems();
        }

        @Override
        public Object getItem(int position) {
            // Loaded positions are read directly, and so are positions at or past the total.
            if (position < this.genre.getChannels().size() || position >= this.genre.getTotalItems()) {
                return this.genre.getChannels().get(position);
            }
            // Channels arrive in pages of 14; request each missing page only once.
            int page = (position / 14) + 1;
            if (!LiveTvStalkerActivity.this.downloadActive && !LiveTvStalkerActivity.this.loadedPages.contains(page)) {
                LiveTvStalkerActivity.this.loadedPages.add(Integer.valueOf(page));
                // With a total of 30 and position 20, the page is 2. 30/14 + 1 = 3, so pages 2 and
                // 3 can be requested.
                if (page <= (this.genre.getTotalItems() / 14) + 1 && page > 1) {
                    LiveTvStalkerActivity.this.downloadActive = true;
                    LiveTvStalkerActivity.this.requestStreamUrl(page, this.genre);
                }
            }
            // null makes getView fail on getName and fill the row with blank values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            ChannelDatum channels = (ChannelDatum) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_premium, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.chanName = (TextView) view.findViewById(R.id.chan_name);
                viewHolder.chanEpg = (TextView) view.findViewById(R.id.chan_epg);
                viewHolder.chanLogo = (ImageView) view.findViewById(R.id.chan_logo);
                viewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                viewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                viewHolder.chanNumber = (TextView) view.findViewById(R.id.chan_number);
                viewHolder.progressBar = (SeekBar) view.findViewById(R.id.progressBar);
                viewHolder.progPercentage = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                viewHolder.chanNumber.setText("" + (position + 1));
                viewHolder.chanName.setText(channels.getName());
                // The row of the channel last sent to the player gets the playing colour, matched
                // by id ignoring case.
                if (LiveTvStalkerActivity.this.lastChannel == null || !channels.getId().equalsIgnoreCase(LiveTvStalkerActivity.this.lastChannel.id)) {
                    viewHolder.chanName.setTextColor(LiveTvStalkerActivity.this.getResources().getColorStateList(R.color.chan_new_color_premium));
                } else {
                    viewHolder.chanName.setTextColor(LiveTvStalkerActivity.this.getResources().getColorStateList(R.color.playing_channel_color));
                }
                if (channels.getChannelEPG() != null && channels.getChannelEPG().programs.size() > 0) {
                    viewHolder.chanEpg.setText(channels.getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.chanEpg.setText(LiveTvStalkerActivity.this.getString(R.string.epg_not_available));
                }
                // The lock icon shows when the version-plus-name key is in the locked list.
                if (LiveTvStalkerActivity.this.categoryNames.contains(PortalUtils.cachedVersion + channels.getName())) {
                    viewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lockIcon.setVisibility(View.INVISIBLE);
                }
                if (channels.getLogo() == null || channels.getLogo().isEmpty()) {
                    Glide.with(this.context).load(R.drawable.placefinal2).into(viewHolder.chanLogo);
                } else {
                    if (channels.logo.startsWith("http://") || channels.logo.startsWith("https://")) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(channels.getLogo()).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(viewHolder.chanLogo);
                    } else {
                        int indexOf = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                        String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, indexOf) + "/misc/logos/320/" + channels.getLogo();
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(logoUrl).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(viewHolder.chanLogo);
                    }
                }
                // Negative progress means none is stored and shows as 0%.
                if (channels.getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.progPercentage.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(channels.getChCurrentProgramProgress());
                    viewHolder.progPercentage.setText(channels.getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.getId()))) {
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                viewHolder.chanEpg.setText("");
                viewHolder.progressBar.setProgress(0);
                viewHolder.chanName.setText("");
                viewHolder.favIcon.setVisibility(View.INVISIBLE);
                viewHolder.progPercentage.setText("");
                viewHolder.chanLogo.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
                return view;
            }
            return view;
        }
    }

    /**
     * Adapter over the activity's channels vector. It has no paging and uses a circular progress
     * indicator. Its holder class differs from ChannelAdapter's, which is why pendingSwitchTask
     * clears the ListView adapter before switching to it.
     */
    public class GroupAdapter extends BaseAdapter {
        public Context context;

        public class ChannelViewHolder {
            public TextView chanName;
            public TextView chanNumber;
            public TextView chanEpg;
            public ImageView chanLogo;
            public CircularProgressIndicator progressBar;
            public TextView progPercentage;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

        public GroupAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return LiveTvStalkerActivity.this.channels.size();
        }

        @Override
        public Object getItem(int i) {
            return LiveTvStalkerActivity.this.channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_premium, parent, false);
                channelViewHolder = new ChannelViewHolder();
                channelViewHolder.chanName = (TextView) view.findViewById(R.id.chan_name);
                channelViewHolder.chanEpg = (TextView) view.findViewById(R.id.chan_epg);
                channelViewHolder.chanLogo = (ImageView) view.findViewById(R.id.chan_logo);
                channelViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                channelViewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                channelViewHolder.chanNumber = (TextView) view.findViewById(R.id.chan_number);
                channelViewHolder.progressBar = (CircularProgressIndicator) view.findViewById(R.id.ch_progressBar);
                channelViewHolder.progPercentage = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(channelViewHolder);
            } else {
                channelViewHolder = (ChannelViewHolder) view.getTag();
            }
            try {
                channelViewHolder.chanNumber.setText("" + (position + 1));
                channelViewHolder.chanName.setText(LiveTvStalkerActivity.this.channels.get(position).getName());
                if (LiveTvStalkerActivity.this.channels.get(position).getLogo() == null || LiveTvStalkerActivity.this.channels.get(position).getLogo().isEmpty()) {
                    Glide.with(this.context).load(R.drawable.placefinal2).into(channelViewHolder.chanLogo);
                } else {
                    if (LiveTvStalkerActivity.this.channels.get(position).logo.startsWith("http://") || LiveTvStalkerActivity.this.channels.get(position).logo.startsWith("https://")) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(LiveTvStalkerActivity.this.channels.get(position).getLogo()).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(channelViewHolder.chanLogo);
                    } else {
                        int indexOf = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                        String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, indexOf) + "/misc/logos/320/" + LiveTvStalkerActivity.this.channels.get(position).getLogo();
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(logoUrl).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(channelViewHolder.chanLogo);
                    }
                }
                if (LiveTvStalkerActivity.this.channels.get(position).getChannelEPG() != null && LiveTvStalkerActivity.this.channels.get(position).getChannelEPG().programs.size() > 0) {
                    channelViewHolder.chanEpg.setText(LiveTvStalkerActivity.this.channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    channelViewHolder.chanEpg.setText(LiveTvStalkerActivity.this.getString(R.string.epg_not_available));
                }
                if (LiveTvStalkerActivity.this.categoryNames.contains(PortalUtils.cachedVersion + LiveTvStalkerActivity.this.channels.get(position).getName())) {
                    channelViewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.lockIcon.setVisibility(View.INVISIBLE);
                }
                if (LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress() < 0) {
                    channelViewHolder.progressBar.setProgress(0);
                    channelViewHolder.progPercentage.setText("0%");
                } else {
                    channelViewHolder.progressBar.setProgress(LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress());
                    channelViewHolder.progPercentage.setText(LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(LiveTvStalkerActivity.this.channels.get(position).getId()))) {
                    channelViewHolder.favIcon.setVisibility(View.GONE);
                } else {
                    channelViewHolder.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Deletes the selected custom category in the background: its title in categoryNames2, its
     * stored channels, the category row and the categoryManager entry. The next load then runs
     * through pendingSwitchTask.
     */
    public class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... aVoid) {
            ArrayList<String> names = LiveTvStalkerActivity.this.categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (names.contains(LiveTvStalkerActivity.this.categoryNames2.get(LiveTvStalkerActivity.this.viewMode))) {
                CustomCategories category = (CustomCategories) LiveTvStalkerActivity.this.categoryStore.findCategories(LiveTvStalkerActivity.this.categoryNames2.get(LiveTvStalkerActivity.this.viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                LiveTvStalkerActivity.this.categoryNames2.remove(LiveTvStalkerActivity.this.viewMode);
                LiveTvStalkerActivity.this.channelStore.deleteLiveChannels(String.valueOf(category.getId()));
                ErrorLogger.deleteCategory(category, LiveTvStalkerActivity.this.categoryStore);
                LiveTvStalkerActivity.this.categoryManager.removeCategory(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            LiveTvStalkerActivity.this.channelAdapter.notifyDataSetChanged();
            // After the removal, viewMode points to the next title, which pendingSwitchTask loads
            // after 100 ms when no key has been pressed for 500 ms.
            new Handler().postDelayed(LiveTvStalkerActivity.this.pendingSwitchTask, 100L);
            Toast.makeText(LiveTvStalkerActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads account info and queues the profile request off the main thread, and ProfileCallback
     * handles the response. onPostExecute switches to fullscreen with all list views hidden.
     */
    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... arg0) {
            PortalHelper.loadAccountInfo(LiveTvStalkerActivity.this);
            LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
            try {
                String cookie = "PHPSESSID=" +
                        "null" + ";mac=" +
                        URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" +
                        PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=" +
                        "en" + ";" + "timezone=" +
                        URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerValue = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getProfile(
                                PortalUtils.buildProfileUrl(),
                                cookie,
                                bearerValue,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new ProfileCallback(activity));
            } catch (Exception e) {
                activity.cancelLoading("4");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            LiveTvStalkerActivity.this.arrowBackground = (ImageView) LiveTvStalkerActivity.this.findViewById(R.id.group_channel_iv);
            LiveTvStalkerActivity.this.fullScreen = true;
            LiveTvStalkerActivity.this.contentLayout.setVisibility(View.INVISIBLE);
            LiveTvStalkerActivity.this.backIcon.setVisibility(View.INVISIBLE);
            LiveTvStalkerActivity.this.channelListLayout.setVisibility(View.INVISIBLE);
            LiveTvStalkerActivity.this.channelLayout.setVisibility(View.INVISIBLE);
            LiveTvStalkerActivity.this.bottomPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the week list and requests page 1 of archive EPG for the day marked today == 1. The
     * loading dialog stays up for fetchEpgForDate's callback and is dismissed on every other
     * outcome.
     */
    public void loadTodayEpg() {
        try {
            PortalUtils.showLoadingDialog(this);
            this.epgEntries.clear();
            String cookie = "PHPSESSID=" +
                    "null" + ";mac=" +
                    URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" +
                    PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=" +
                    "en" + ";" + "timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            Retrofit retrofit = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""));
            String bearerValue = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            retrofit.create(StalkerApi.class).getEpgWeek(
                    PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    cookie,
                    bearerValue,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<EpgWeekJs>() {
                        @Override
                        public void onResponse(retrofit2.Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                            try {
                                if (response.isSuccessful()) {
                                    for (int i = 0; i < response.body().js.size(); i++) {
                                        if (response.body().js.get(i).today.intValue() == 1) {
                                            LiveTvStalkerActivity.fetchEpgForDate(1, LiveTvStalkerActivity.this, response.body().js.get(i), response.body().js);
                                            return;
                                        }
                                    }
                                }
                                PortalUtils.dismissLoadingDialog();
                            } catch (Exception e) {
                                PortalUtils.dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<EpgWeekJs> call, Throwable t) {
                            PortalUtils.dismissLoadingDialog();
                            Toast.makeText(LiveTvStalkerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception ee) {
            PortalUtils.dismissLoadingDialog();
            ee.printStackTrace();
        }
    }

    /**
     * Restarts the auto-hide timer, so hideControlsTask runs retryDelayMs after the last call.
     * Repeated calls keep the controls visible.
     */
    public void scheduleChannelPoll() {
        this.clearHandler.removeCallbacks(this.hideControlsTask);
        this.clearHandler.postDelayed(this.hideControlsTask, PortalUtils.retryDelayMs);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default zone and formats it with the given
     * pattern; a string ending in 20:05:00 with HH:mm gives "20:05". Below API 26, or when parsing
     * fails, it returns "".
     */
    public String formatDate(String date, Calendar cal, DateTimeFormatter format) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                cal.setTime(dt);
                cal.get(Calendar.MONTH);
                return format.format(LocalDateTime.ofInstant(cal.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * PIN listener of the unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class InputListener implements PinField.OnTextCompleteListener {
        public final SquarePinField input;

        public InputListener(SquarePinField input) {
            this.input = input;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class ClearSearchTextTask implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public ClearSearchTextTask(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
