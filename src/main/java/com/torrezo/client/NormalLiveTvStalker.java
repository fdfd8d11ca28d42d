/*
 * Runs the live TV screen for a portal: it binds the layout, builds an ExoPlayer, lists categories
 * and their channels, plays the chosen channel and shows its short guide. A category selection is
 * debounced by channelLoader, which fills channels from custom categories, favourites, history or
 * a paged portal genre requested through enqueueGenreDownload and loadChannelsForGenre. Clicking
 * or unlocking a channel snapshots the list into categoryChannels, currentGenre and playingCount,
 * and fullscreen zapping in onKeyDown walks that snapshot, requesting further pages of 14. Player
 * errors replay the channel through retryRunnable until clickMode reaches zero, and recordings are
 * handed to RecordingService as intents.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import app.adapters.AudioTrackAdapter;
import app.adapters.SubtitleAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.category.EpgProgramAdapter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;
import app.listeners.NormalStalkerRefreshTask;
import app.listeners.OkButtonListener;
import app.listeners.WifiSettingsClickListener;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.widget.BaseAdapter;
import android.widget.Toast;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import java.util.ArrayList;
import java.util.Collections;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import androidx.core.content.ContextCompat;
import app.api.StalkerApi;
import app.listeners.StreamLinkCallback;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Recording.RecordingService;
import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import app.keyboard.NumericKeyboardDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.poovam.pinedittextfield.SquarePinField;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.listeners.AddChannelToCategoryItemClickListener;
import app.listeners.AspectRatioDialogClickListener3;
import app.listeners.AudioTrackClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.StalkerDialogClickListener;
import app.listeners.FocusHighlightListener;
import app.listeners.FocusMoveKeyListener;
import app.listeners.HideOnFocusListener3;
import app.listeners.PlayChannelClickListener2;
import app.listeners.PlayPauseClickListener6;
import app.listeners.LiveTvStalkerClickListener;
import app.listeners.StalkerExitCallback;
import app.listeners.SubtitleTrackDialogClickListener;
import app.listeners.VideoSeekBarListener;
import app.adapters.CategoriesAdapter;
import app.startup.HomeKeyMonitor;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import java.time.format.DateTimeFormatter;
import app.listeners.DismissDialogListener2;
import app.listeners.StalkerRefreshClickListener;
import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.api.OnAirApi;
import app.listeners.ArchiveEpgCallback;
import app.listeners.GenresLoadCallback3;
import app.settings.LocaleHelper;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.json.JSONObject;
import android.os.AsyncTask;
import app.listeners.AccountProfileCallback2;
import app.storage2.CategoryStore2;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.zxing.WriterException;
import com.poovam.pinedittextfield.PinField;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state for the live channel view. Two self-rescheduling clock loops and a connectivity
 * receiver are defined here, and all of them touch the views held below.
 *
 * Live channel screen. Category changes and key scrolling are debounced by the runnables below,
 * and guide data is fetched for the selected and visible channels.
 *
 * Live TV screen for Stalker portals: plays channels, records to local or removable storage,
 * requests archive links for time shift, and maps remote keys to other screens.
 *
 * Live TV screen for a Stalker portal, with a category list, a channel list, the player, channel
 * info with a short EPG, and dialogs for lock, favourite, record and custom categories.
 *
 * Live TV screen for a Stalker portal in the "normal" style. Remote keys switch styles, zap
 * channels in fullscreen with page-by-page loading and locked-channel prompts, and open the EPG or
 * timeshift controls.
 */
public class NormalLiveTvStalker extends AppCompatActivity {
    /**
     * The category selection listener hides this arrow when row 0 is selected and shows it when
     * row 8 is selected; selecting any other row leaves its visibility as it was.
     */
    public ImageView arrowUpImage;
    /**
     * Bound to the qr_code view, so setLogoImages writes a QR code of the stream command into it;
     * the PortalHelper.playChannel routes also receive it.
     */
    public ImageView channelLogoView;
    /**
     * Shows which panel has focus: loadMenuIcon puts the menu icon here when the category list
     * gains focus, and loadGroupsIcon swaps in the groups icon when focus moves to the channel
     * list or the player.
     */
    public ImageView groupChannelImage;
    /**
     * The recording_dialog panel holding the schedule fields. setupRecordDialog shows it, a
     * scheduled recording hides it, and the Back key closes it before any other Back handling
     * runs.
     */
    public RelativeLayout menuPanel;
    /**
     * Built by networkReceiver when no network is connected and dismissed by it once one is; a
     * dialog that is still showing is reused instead of a second one being stacked.
     */
    public Dialog networkDialog;
    /**
     * Registered in onCreate with a StalkerExitCallback and unregistered at the very end of
     * onDestroy, after super.onDestroy.
     */
    private HomeKeyMonitor homeKeyMonitor;
    public AudioTrackAdapter audioTrackAdapter;
    public ImageView backgroundView;
    /**
     * Two-digit current hour shown in the recording panel; setupRecordDialog writes it first and
     * clockUpdater rewrites it every 20 s afterwards.
     */
    public TextView hourText;
    public ImageView favoriteIcon;
    /**
     * Two-digit current minute of the recording panel, written by the same code as hourText.
     */
    public TextView minuteText;
    /**
     * Bound to the end_hours field of the recording panel; the schedule button parses it as the
     * end hour.
     */
    public EditText searchInput;
    /**
     * Custom-category database. isBlockedCategory checks names against it for live categories of
     * the current portal type and cachedVersion, and channelLoader, the long-press dialog and
     * CategoryDeleteTask also read it.
     */
    public CustomCategoriesDbHelper categoryStore;
    public RelativeLayout bottomBar;
    public EditText categorySearchInput;
    public RelativeLayout popupLayout;
    public EditText startMinsInput;
    public CategoryIconAdapter genreAdapter;
    /**
     * The player_controls_layout. updateControls acts only while it is GONE and then makes it
     * VISIBLE; hideControlsTask and leaving fullscreen set it GONE again.
     */
    public RelativeLayout controlBar;
    public EditText endMinsInput;
    public AppCompatButton actionButton;
    public CategoryIconAdapter categoryIconAdapter;
    public ImageView archiveIcon;
    public LiveHistoryDb liveHistoryDb;
    public ImageView descriptionImage;
    /**
     * Loading overlay made visible early in onCreate and hidden only by stopLoading.
     */
    public RelativeLayout loadingLayout;
    /**
     * Genre whose channels the paged adapter currently lists. channelLoader sets it when a portal
     * genre is chosen, and zapping or leaving fullscreen sets it back to currentGenre;
     * recordRecent, updateNowPlaying and the zap keys read it without a null check.
     */
    public GenresJ currentCategory;
    public TextView statusText;
    /**
     * Posts the NormalStalkerRefreshTask held in hideRunnable after PortalUtils.loadingDelay;
     * stopLoading removes that post, so the task only runs when loading has not finished within
     * the delay.
     */
    public Handler hideHandler;
    /**
     * The movie_name view of the fullscreen info bar; zaps, PIN unlocks and the guide load write
     * the playing channel's name here.
     */
    public TextView channelNameText;
    public CustomCategoriesDbHelper customCategoriesDb;
    public NormalStalkerRefreshTask refreshRunnable;
    public CustomCategoryLiveChannelsDbHelper customCategoryChannelsDb;
    /**
     * Recent-channel store: recordRecent saves into it, History autoplay reads the stored channel
     * name from it, and a PIN-unlocked zap clears it.
     */
    public RecentChannelStore lastChannelStore;
    public TextView currentProgramName;
    /**
     * The seekbar_and_duration row. updateControls shows it only when the player reports a
     * positive duration, and hides it when live audio or subtitle buttons take its place.
     */
    public LinearLayout infoLayout;
    /**
     * Uptime in milliseconds of the last up or down key in the channel list; keyRepeatRunnable
     * waits until more than 500 ms have passed since it.
     */
    public long lastKeyPressTime;
    public String currentChannelName;
    public TextView descriptionText;
    /**
     * Set when keyRepeatRunnable runs its fetch. While it is true, a run that arrives too early
     * does not post itself again.
     */
    public boolean bottomBarPending;
    /**
     * Weekday label bound to vod_day; together with dateText and timeText it is refreshed by
     * timeUpdater.
     */
    public TextView dayText;
    /**
     * Locked-channel store. onCreate and a PIN unlock copy its keys into blockedKeys, and
     * promptUnlockChannel(true) removes one key from it.
     */
    public LockedChannelsStore lockStore;
    public TextView dateText;
    public TextView timeText;

    /**
     * Storage
     */
    public ChannelDatabase channelStore;
    public Dialog optionsDialog;
    /**
     * Shows "( row / total )" for the channel list. The total comes from the genre's item count,
     * the favourite id list or the loaded list size, depending on the category.
     */
    public TextView channelsCountText;
    public TextView currentTimeText;
    public TextView durationText;
    public boolean bottomBarVisible;
    public TextView clockText;
    public TextView remainingTimeText;
    public ImageView bannerView;
    public TextView failText;
    /**
     * Paged adapter whose genre field supplies both the row count and the rows. Zapping and
     * leaving fullscreen point its genre back at currentGenre before notifying it.
     */
    public CategoryChannelAdapter channelAdapter;
    /**
     * Shows "( row / categories )" for the category list and is rewritten on every category
     * selection.
     */
    public TextView categoryCounterText;
    /**
     * Created in onCreate over programs and attached to shortEpgList, so notifying it redraws the
     * upcoming programmes of the selected channel.
     */
    public EpgProgramAdapter epgAdapter;
    public TextView endTimeText;
    /**
     * Doubles as the pending flag of the channel-list debounce: the key listener shows it when it
     * starts keyRepeatRunnable and, while it is visible, only moves lastKeyPressTime;
     * keyRepeatRunnable hides it when it runs its fetch.
     */
    public ImageView epgSampleImage;
    public ImageView epgMarkerImage;

    /**
     * Genre the playing channel was started from. It is captured from channelAdapter.genre when a
     * click or a PIN replaces a playing channel, and used to rebuild the list after the user
     * browses other genres.
     */
    public GenresJ currentGenre;
    public ImageView playerLogoImage;
    public RelativeLayout infoBarLayout;
    /**
     * The live_stream_controller_progressbar. The two-argument updateProgress writes the elapsed
     * percentage of the current programme here.
     */
    public ProgressBar progressBar;
    public EpgTableDatum epgToEdit;
    public SeekBar progressSeekBar;
    /**
     * The audio_track_btn. updateControls shows it for content with a duration, or for live
     * streams with more than one audio track; hideControlsTask hides it.
     */
    public AppCompatButton audioButton;
    public AppCompatButton subtitleButton;
    public AppCompatButton aspectRatioButton;
    public ImageView lockIcon;
    public TextView programStartText;
    /**
     * Set when leaving fullscreen restores the playing genre, and cleared by every category
     * selection.
     */
    public boolean hasLoadedGenre;
    public TextView programEndText;
    public SubtitleAdapter subtitleTrackAdapter;
    public ListView channelList;
    /**
     * Uptime of the latest category selection while a load is pending; channelLoader only loads
     * once more than 500 ms have passed since it.
     */
    public long categoryShownAt;
    public AspectRatioAdapter aspectRatioAdapter;
    /**
     * Category list; each row position indexes categoryNames and becomes categoryIndex when
     * selected.
     */
    public ListView categoryListView;
    public ListView epgListView;

    /**
     * First posted 100 ms after onCreate, then re-posted every 20 s through a fresh Handler
     * created on the thread running it, the main thread. The re-post sits inside the same try, so
     * an exception is only logged and ends the loop.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                // Get current date and time
                Calendar calendar = Calendar.getInstance();
                // "EEEE" gives the full weekday name in the default locale; the date pattern gives
                // a two-digit day, a dot, the full month name, a space and the four-digit year.
                DateFormat dayFormat = new SimpleDateFormat("EEEE");
                DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                // This 24-hour local shadows the 12-hour timeFormat field that the guide code
                // relies on.
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");

                dayText.setText(dayFormat.format(calendar.getTime()));
                dateText.setText(dateFormat.format(calendar.getTime()));
                timeText.setText(timeFormat.format(calendar.getTime()));

                // Refresh every 20 seconds until the activity is destroyed
                if(!destroyed)
                    new android.os.Handler().postDelayed(timeUpdater, 20000);
            }
            catch (Exception e){
                Log.d("Bala", "Exception in setTime");
            }
        }
    };

    /**
     * channels is the list currently shown. categoryChannels is a copy of the list the playing
     * channel was picked from.
     *
     * Channels Stuff
     */
    public Vector<ChannelDatum> channels = new Vector<>();

    /**
     * Snapshot of the channel list the playing channel was chosen from; toggleFullscreen restores
     * it.
     *
     * The ordered list that channel up and down step through. Its size is compared with the
     * genre's total to decide when to load the next page.
     */
    public Vector<ChannelDatum> categoryChannels = new Vector<>();

    /**
     * Position of the highlighted channel row. The channel selection listener updates it, every
     * category selection resets it to 0, and the F10 key passes it to toggleFavorite.
     */
    public int selectedIndex = 0;

    /**
     * Loading Vars
     */
    public boolean isFirstLoad = true;

    /**
     * Must be set before the recording button is pressed or filterAdultChannel runs, since both
     * read it without a null check.
     *
     * currentChannel is the highlighted row and playingChannel the one on screen. Both stay null
     * until first set.
     */
    public ChannelDatum currentChannel = null;

    public ChannelDatum playingChannel = null;

    /**
     * The retry budget is taken once, when the screen is created.
     *
     * Reset to maxRetries before every playChannel call.
     */
    public int clickMode = PortalUtils.maxRetries;
    /**
     * Set by onDestroy so the timeUpdater, clockUpdater and progressUpdater loops stop re-posting.
     * Entering fullscreen with a positive duration sets it back to false.
     */
    public boolean destroyed = false;

    /**
     * Raw queue of channels awaiting a short-guide request. channelLoader fills it with the whole
     * list and keyRepeatRunnable with the visible rows; the code here requests only the head or
     * the selected row.
     */
    public LinkedList channelQueue = new LinkedList<>();
    public boolean categoryLoaded = false;

    public boolean isRetrying = false;
    /**
     * True while the player fills the screen. toggleFullscreen flips it, and the zap, left and
     * right branches of onKeyDown act only while it is true.
     */
    public boolean isFullscreen = false;

    /**
     * When true, leaving fullscreen skips restoring the playing genre and channel list. The
     * bookmark path sets it before toggling, and entering fullscreen and onDestroy clear it.
     */
    public boolean isControlsHidden = false;

    /**
     * The category shown first is index 3, so categoryNames needs at least four entries.
     *
     * Start index for the category selection.
     *
     * Values 0 and 1 turn off the next-page loading while zapping.
     *
     * categoryIndex values 0, 1 and 2 get special handling in toggleFavorite and recordRecent. The
     * default of 3 starts outside them.
     */
    public int categoryIndex = 3;
    /**
     * Filled in onCreate from the default display.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Writes the current hour and minute of the recording panel as two digits. setupRecordDialog
     * posts it 20 s after opening the panel, and each run re-posts itself every 20 s until the
     * screen is destroyed, so each post starts its own chain.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                // Get current date and time
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                // The digit count decides the zero padding: hour 7 has one digit and becomes "07",
                // while 14 stays "14"; minutes follow the same rule, so 9:05 shows as "09" and
                // "05".
                int noOfDigitHour = String.valueOf(hour).length();
                int noOfDigitMins = String.valueOf(minutes).length();

                String formattedHour = noOfDigitHour == 1 ? "0"+hour : hour+"";
                String formattedMinutes = noOfDigitMins == 1 ? "0"+minutes : minutes+"";

                hourText.setText(formattedHour+"");
                minuteText.setText(formattedMinutes+"");

                // Refresh every 20 seconds until the activity is destroyed
                if(!destroyed)
                    new android.os.Handler().postDelayed(clockUpdater, 20000);
            }
            catch (Exception e){
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };

    // Dismisses the network dialog when connected, shows it when the connection is lost
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Registered in onCreate for two Wi-Fi state actions and the connectivity-change action,
        // and unregistered in onDestroy. Each broadcast re-checks isNetworkConnected instead of
        // reading the intent's extras.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(NormalLiveTvStalker.this)) {
                if(networkDialog != null && networkDialog.isShowing()){
                    networkDialog.dismiss();
                }
            }

            if(!isNetworkConnected(NormalLiveTvStalker.this)){
                try {
                    // A new dialog is built only when none is showing, so repeated broadcasts
                    // while offline do not stack dialogs; a dismissed dialog is replaced by a
                    // fresh one on the next offline broadcast.
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(NormalLiveTvStalker.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);

                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);

                        // Set transparent background
                        try{
                            // The window background is made transparent so only the inflated
                            // layout's own background shows.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        AppCompatButton dialog_network = dialogView.findViewById(R.id.dialog_network);

                        AppCompatButton dialog_ok = dialogView.findViewById(R.id.dialog_ok);
                        // Cancelable, so Back can close it; the next broadcast that still finds no
                        // connection shows a new one.
                        networkDialog.setCancelable(true);

                        // The network button opens Wi-Fi settings through
                        // WifiSettingsClickListener, and the OK button gets OkButtonListener with
                        // this activity.
                        dialog_network.setOnClickListener(new WifiSettingsClickListener(NormalLiveTvStalker.this));
                        dialog_ok.setOnClickListener(new OkButtonListener(NormalLiveTvStalker.this));

                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };


    public LiveHistoryDb channelStore2;
    /**
     * Notified by CategoryDeleteTask after a custom category has been removed.
     */
    public CategoryIconAdapter channelAdapter3;

    /**
     * Adapters
     */
    public ChannelListAdapter channelAdapter2;
    public TextView connectingText;
    /**
     * Separate from isFullscreen: it gates the channelLoader debounce. The category listener
     * clears it before posting channelLoader, and channelLoader sets it once it starts loading,
     * which stops its 100 ms re-posts.
     */
    public boolean isFullScreen;
    public TextView resolutionText;
    /**
     * Titles of the category rows in list order. Every lookup by categoryIndex or by row position
     * goes through it, so it must stay in step with the rows of categoryListView.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();

    public TrackAdapter extraAdapter;

    // Loads the channels of the selected category once the selection has stayed unchanged for 500 ms.
    public Runnable channelLoader = new Runnable() {
        @Override
        public void run() {
            try {
                // A selection posts this runnable after 100 ms. While 500 ms or less have passed
                // since categoryShownAt it re-posts itself every 100 ms, and later selections only
                // move categoryShownAt, so a burst of presses at 0, 300 and 600 ms loads only the
                // last category, at about 1200 ms.
                if (SystemClock.uptimeMillis() - categoryShownAt > 500) {
                    // Marks the load as started so the else branch below stops re-posting.
                    isFullScreen = true;

                    // Hiding sampleImage ends the pending state that the category listener tests.
                    // The preview fields and upcoming list are cleared so the previous channel's
                    // guide does not remain beside the new list.
                    sampleImage.setVisibility(View.GONE);
                    programNameText.setText("");
                    programTimeText.setText("");
                    descriptionText.setText("");
                    programProgressBar.setProgress(0);
                    programs.clear();
                    
                    if (epgAdapter != null) {
                        epgAdapter.notifyDataSetChanged();
                    }

                    categoryLabel.setText(categoryNames.get(categoryIndex));

                    // Custom categories are listed from the channels stored for them in
                    // categoryPrefs; the category is found by name and the id of the first match
                    // is used.
                    if (isBlockedCategory(categoryNames.get(categoryIndex))) {

                        if (!isFirstLoad) {
                            isFirstLoad = true;
                        }
                        channels.clear();
                        channelQueue.clear();

                        CustomCategories cat = (CustomCategories) categoryStore.findCategories(categoryNames.get(categoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                        channels.addAll(categoryPrefs.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(cat.getId()), PortalUtils.portalType));

                        channelQueue.addAll(channels);
                        // The count starts at row 1 of the loaded size.
                        channelsCountText.setText("( 1 / " + channels.size() + " )");

                        // Every path ends with channelAdapter2 attached; setting the adapter to
                        // null first makes the list drop the views built by the previous adapter.
                        // The first-creation path only adds a toast when the list did not hold a
                        // CategoryChannelAdapter.
                        if (channelAdapter2 == null) {
                            channelAdapter2 = new ChannelListAdapter(NormalLiveTvStalker.this);
                            if (channelList.getAdapter() instanceof CategoryChannelAdapter) {
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            } else {
                                Toast.makeText(NormalLiveTvStalker.this, "setting New Adapter...", Toast.LENGTH_SHORT).show();
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }
                        } else {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter2);
                        }
                        channelAdapter2.notifyDataSetChanged();

                        // Autoplay happens once per screen: the first channel of a custom category
                        // plays only while isAutoPlay is still set, and the flag is then cleared.
                        if (channels.size() > 0 && isAutoPlay) {
                            currentChannel = channels.get(0);
                            playingChannel = channels.get(0);
                            playChannel(channels.get(0));
                            isAutoPlay = false;
                        }

                        // Only the head of the queue gets its short guide requested here; an empty
                        // category returns first.
                        ChannelDatum t = (ChannelDatum) channelQueue.poll();
                        if (t == null) return;
                        NormalLiveTvStalker.refreshChannelInfo(NormalLiveTvStalker.this, t);
                    } else {
                        // Favourites come from channelStore for this cachedVersion. The count
                        // label uses favChannelsIdList, and this branch returns without requesting
                        // any short guide.
                        if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                            }

                            channels.clear();
                            channels.addAll(channelStore.getChannels(PortalUtils.cachedVersion));
                            channelQueue.clear();
                            channelQueue.addAll(channels);
                            channelsCountText.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");

                            if (channelAdapter2 == null) {
                                Log.e("in_else", "in if condition");
                                channelAdapter2 = new ChannelListAdapter(NormalLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof CategoryChannelAdapter) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }
                            } else {
                                Log.e("in_else", "in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                                channelAdapter2.notifyDataSetChanged();
                            }
                            return;
                        } else if (categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                            }
                            channels.clear();
                            channels.addAll(historyDb.loadChannelDatums(PortalUtils.cachedVersion));
                            if (isAutoPlay) {
                                isAutoPlay = false;
                                String channelNameToPlay = lastChannelStore.getChannelName();
                                if (channelNameToPlay != null) {
                                    for (int i = 0; i < channels.size(); i++) {
                                        // Names are matched ignoring case.
                                        if (channels.get(i).getName().equalsIgnoreCase(channelNameToPlay)) {
                                            currentChannel = channels.get(i);
                                            // Move the last played channel to the top of the list
                                            if (channels.indexOf(currentChannel) != 0) {
                                                // The swap keeps the other entries in place; e.g. a
                                                // match at row 4 trades places with row 0.
                                                Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            }
                                            playChannel(currentChannel);
                                            
                                            // The 100 ms delay lets this run attach
                                            // channelAdapter2 further down before the row is
                                            // selected and focused; stopLoading then removes the
                                            // loading overlay.
                                            new android.os.Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        channelList.setSelection(channels.indexOf(currentChannel));
                                                        channelList.requestFocus();
                                                        loadGroupsIcon();
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                stopLoading();
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 100);
                                        }
                                    }
                                } else {
                                    // No specific channel to play, pick the first one
                                    currentChannel = channels.get(0);
                                    playChannel(channels.get(0));
                                    
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                channelList.setSelection(channels.indexOf(currentChannel));
                                                channelList.requestFocus();
                                                loadGroupsIcon();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        stopLoading();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100);
                                }
                            }

                            // The queue and count label are rebuilt whether or not autoplay ran.
                            channelQueue.clear();
                            channelQueue.addAll(channels);
                            channelsCountText.setText("( 1 / " + channels.size() + " )");

                            if(channelAdapter2==null) {
                                Log.e("in_else","in if condition");
                                channelAdapter2 = new ChannelListAdapter(NormalLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof CategoryChannelAdapter) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }else{
                                    // When no paged adapter was attached, the list is made visible
                                    // and given the new adapter directly.
                                    channelList.setVisibility(View.VISIBLE);
                                    Log.e("history_size", String.valueOf(channels.size()));
                                    channelList.setAdapter(channelAdapter2);
                                }
                            }else {
                                Log.e("in_else","in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                                channelAdapter2.notifyDataSetChanged();
                            }

                            // As with custom categories, only the head's short guide is requested
                            // here.
                            ChannelDatum t = (ChannelDatum) channelQueue.poll();
                            if (t == null) return;
                            NormalLiveTvStalker.refreshChannelInfo(NormalLiveTvStalker.this, t);
                        } else {
                            // Before a portal genre is requested, the previous page request and
                            // every other pending portal request are cancelled.
                            if (channelRequest != null) {
                                channelRequest.cancel();
                            }

                            PortalUtils.cancelAllRequests();

                            // The genre is looked up by its title; an unknown title loads nothing.
                            GenresJ g = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                            if (g != null) {
                                // Its cached channels are cleared so the pages are filled again
                                // from page 1.
                                g.getChannels().clear();
                                currentCategory = g;
                                // A censored genre empties both lists and sets the adapter's total
                                // to 0, so no rows show while the PIN prompt is open.
                                if (g.censored == 1) {
                                    channels.clear();
                                    channelQueue.clear();
                                    if (channelAdapter != null && channelAdapter.genre != null) {
                                        channelAdapter.genre.getChannels().clear();
                                        channelAdapter.genre.setTotalItems(0);
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                    // A correct PIN in the prompt calls enqueueGenreDownload
                                    // itself, so this run stops here.
                                    if (isFirstLoad) {
                                        promptUnlockGenre(g);
                                        return;
                                    }
                                } else {
                                    if (!isFirstLoad) {
                                        isFirstLoad = true;
                                    }
                                }
                                // Reached for uncensored genres, and for censored ones while
                                // isFirstLoad is false after an earlier correct PIN.
                                NormalLiveTvStalker.enqueueGenreDownload(NormalLiveTvStalker.this, g);
                            }
                        }
                    }
                } else {

                    // Too early: check again in 100 ms unless a load has already started.
                    if (!isFullScreen) {
                        new Handler().postDelayed(channelLoader, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Cleared after the first autoplay in a custom category or History, so later loads of those
     * categories do not start playback.
     */
    public boolean isAutoPlay = true;
    public int selectedPosition = 0;

    /**
     * Upcoming programmes of the highlighted channel, from its second guide entry on, shown
     * through epgAdapter.
     */
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    /**
     * 12-hour time with a marker in the default locale, e.g. "09:05 PM".
     *
     * 12-hour format in the default locale, with a.m./p.m. marker. updateSeekProgress relies on
     * that marker text.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * A no-argument Handler is bound to the looper of the thread creating this screen.
     *
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler();
    
    // Retries the playing channel until the retry budget is used up, then shows the failure view.
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted on handler by the player listener: 3 s after an error outside time shift, and
            // 30 s after entering buffering or the ended state; reaching READY removes every
            // pending post. Each run spends one unit of clickMode and replays playingChannel, so a
            // budget of 3 gives three replays and the fourth run shows failText.
            Log.e("channel_retries", String.valueOf(clickMode));

            if (clickMode > 0) {
                clickMode--;
                
                if (playingChannel != null) {
                    playChannel(playingChannel);

                    {
                        // playerContainer acts as the overlay here: it shows with the retrying
                        // text while the replay loads, and the READY state hides it again.
                        playerContainer.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        liveStatusText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the budget spent, playback stops and every pending message on
                        // handler is dropped, so earlier retry posts cannot replay the stream
                        // again.
                        player.stop();
                        handler.removeCallbacksAndMessages(null);

                        playerContainer.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.VISIBLE);
                        liveStatusText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    };

    /**
     * Tags stored in lastKeyAction so keyRepeatRunnable knows which direction the list was
     * scrolled.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    /**
     * Carries the keyRepeatRunnable posts from the channel list; onDestroy removes them.
     */
    public Handler backgroundHandler = new Handler();

    // Loads the EPG of the selected and visible channels once key scrolling has stopped for 500 ms.
    public Runnable keyRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Same debounce as channelLoader, keyed to lastKeyPressTime: the list key listener
                // posts this after 100 ms, and it re-posts every 100 ms until more than 500 ms
                // pass without a key, then requests the short guide of the highlighted row.
                if (SystemClock.uptimeMillis() - lastKeyPressTime > 500) {
                    bottomBarPending = true;
                    epgSampleImage.setVisibility(View.GONE);

                    try {
                        if (lastKeyAction.equals(keyDownAction)) {
                            if (channelList == null) return;

                            // getSelectedItemPosition gives the highlighted row, which indexes
                            // channels.
                            int visibleItemOnList = channelList.getSelectedItemPosition();
                            // Below API 26 (Android O) no guide is requested.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
                            if (channels == null || channels.isEmpty() || visibleItemOnList >= channels.size())
                                return;

                            // Without an active connected network nothing is queued or requested.
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            boolean connected = ni != null && ni.isConnected();
                            if (!connected) return;

                            // The queue gets rows from the first visible position up to but not
                            // including the last; e.g. visible rows 4 to 11 queue rows 4 to 10.
                            channelQueue.clear();
                            for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {
                                channelQueue.add(channels.get(i));
                            }
                            // The highlighted row is requested now with the shared 12-hour
                            // timeFormat.
                            fetchChannelUrl(channels.get(visibleItemOnList), timeFormat);
                        } else {
                            if (channelList == null) return;
                            int visibleItemOnList = channelList.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
                            if (channels == null || channels.isEmpty() || visibleItemOnList < 0)
                                return;

                            channelQueue.clear();

                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            boolean connected = ni != null && ni.isConnected();
                            if (!connected) return;

                            for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {
                                channelQueue.add(channels.get(i));
                            }
                            fetchChannelUrl(channels.get(visibleItemOnList), timeFormat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Keys are still arriving: check again in 100 ms, unless a fetch has already
                    // run.
                    if (!bottomBarPending) {
                        new Handler().postDelayed(keyRepeatRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Constants
     */
    public static final int defaultChannelLimit = 0;
    public ImageView secondaryIcon;
    public ImageView statusIcon;
    public TextView channelTitleLabel;
    public RelativeLayout bottomBar2;
    public TextView durationLabel;
    public TextView epgTitleText;
    public ListView categoryListView2;
    public EditText searchField;
    public AppCompatButton controlButton;
    /**
     * Runs progressUpdater every 500 ms and the delayed hideControlsTask; leaving fullscreen
     * removes progressUpdater from it.
     */
    public Handler epgHandler = new Handler();
    /**
     * Track lists are cleared by playChannel and refilled in onRenderedFirstFrame; updateControls
     * shows the audio and subtitle buttons only when a list holds more than one entry.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    /**
     * Programme chosen for time shift, decoded from the broadcast's JSON by timeShiftReceiver.
     */
    public EpgTableDatum currentEpg;
    /**
     * Filled in onCreate with 0, 3, 4, 1, 2; rebuildAspectRatios creates one AspectRatio per entry
     * in that order.
     */
    public Vector<Integer> sortOrder = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean isPlayerReady = true;
    public String currentPositionText = "";
    public String totalDurationText = "";
    /**
     * Started by updateNowPlaying, it writes the position and duration labels and the seek bar
     * progress every 500 ms while the screen lives. Leaving fullscreen removes it, and each
     * updateNowPlaying call posts it again.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    // An unknown duration comes back negative from the player, so it is shown and
                    // used as 0.
                    if (player.getDuration() < 0) {
                        duration = 0;
                    }
                    currentPositionText = PortalUtils.formatDuration(position);

                    totalDurationText = PortalUtils.formatDuration(duration);
                    durationText.setText("" + totalDurationText);
                    currentDurationText.setText("" + currentPositionText);

                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The seek bar gets the position as a percentage of the duration from
                    // PortalUtils.calculatePercentage.
                    int progress = PortalUtils.calculatePercentage(position, duration);
                    seekBar.setProgress(progress);
                }
                if (!destroyed)
                    epgHandler.postDelayed(this, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Parses EPG start times in the device's default time zone. SimpleDateFormat is not
     * thread-safe, so it must not be shared across threads.
     *
     * Parses the EPG "time" field used by updateProgress, in 24-hour form.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each entry is PortalUtils.cachedVersion followed directly by a channel id, matched in
     * filterAdultChannel.
     *
     * Mirrors lockStore.getLockedChannels() and is reloaded after each unlock.
     *
     * Entries have the form cachedVersion + channel name.
     *
     * Passed to every lock check before a channel is zapped to.
     *
     * Holds keys built as cachedVersion plus channel name.
     */
    public Vector<String> blockedKeys = new Vector<>();
    /**
     * Refilled from categoryStore each time the channel long-press dialog opens; it backs that
     * dialog's CategoriesAdapter.
     */
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * Posted by scheduleRefresh after PortalUtils.retryDelayMs; zaps and PIN-unlocked plays remove
     * it before showing the controls again.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Controls are hidden only when a player exists and player.isPlaying() returns true. Otherwise
            // they stay visible.
            if (player != null && player.isPlaying()) {
                controlBar.setVisibility(View.GONE);
                buttonR1.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                bottomBar2.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        }
    };
    /**
     * stopLoading sets it the first time it runs, so the update check inside runs once per screen.
     */
    public boolean isSeeking = false;
    /**
     * True while a page request started by zapping or by CategoryChannelAdapter.getItem is
     * pending; no further page is requested until it clears. Every category selection and a
     * failure inside loadChannelsForGenre clear it.
     */
    public boolean pageLoading = false;

    /**
     * Cleared whenever another category is selected.
     *
     * Page numbers already requested for the current genre. It is cleared whenever the playing
     * genre is restored.
     *
     * Page numbers already requested, or skipped, by CategoryChannelAdapter.getItem.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public boolean hasPendingSelection = false;
    /**
     * Posts autoHideTask 3 s after a zap or a PIN-unlocked channel; each new post first removes
     * the pending one.
     */
    public Handler autoHideHandler = new Handler();
    public Runnable autoHideTask = new app.listeners.StalkerPlaybackRunnable(this);
    /**
     * Toggled by the 6 key outside fullscreen: false adds the gradient foreground to
     * brightnessImage, true removes it, and the choice is saved through
     * SettingsStore.setBrightness.
     */
    public boolean autoHide = true;
    /**
     * Set by a long press of the record key so the key-up that follows does not also open the
     * schedule panel; onKeyUp clears it.
     */
    public boolean isRecordingRequested = false;
    public ArrayList<String> genreNames = new ArrayList<>();
    public ArrayList<String> epgNames = new ArrayList<>();
    /**
     * While true, a time-shift programme is playing: the centre key shows controls instead of
     * leaving fullscreen, Back asks before leaving time shift, zapping is ignored and a player
     * error restarts the live channel. A failed request in timeShiftReceiver clears it.
     */
    public boolean isBroadcastBusy = false;
    /**
     * Cleared by loadWeekEpg before the week guide is requested.
     */
    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();
    /**
     * Raw list of DownloadItem. enqueueGenreDownload adds an item only when no equal one is
     * present and then loads the genre of the head item.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    /**
     * Listens on the local broadcast action "catchup_link_receiver" registered in onCreate. The
     * extra "selectedTimeShift" carries an EpgTableDatum as JSON; its id goes into an archive link
     * request whose reply StreamLinkCallback receives with the programme.
     */
    public BroadcastReceiver timeShiftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentEpg = new Gson().fromJson(intent.getStringExtra("selectedTimeShift"), EpgTableDatum.class);
            EpgTableDatum selectedEpg = currentEpg;
            try {
                PortalUtils.showLoadingDialog(NormalLiveTvStalker.this);

                // The programme's id, used in the "/media/<id>.mpg" command below.
                String channelId = selectedEpg.id;
                String encodedMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
                String serialNumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
                String encodedTimezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
                // The cookie carries the literal text null as session id, the URL-encoded MAC, the
                // serial built from it, language en and the URL-encoded default time zone id.
                String cookie = "PHPSESSID=" + "null" + ";" +
                        "mac=" + encodedMac + ";" +
                        "sn=" + serialNumber + ";" +
                        "stb_lang=" + "en" + ";" +
                        "timezone=" + encodedTimezone + ";";
                // The header value puts the word Authorization before the Bearer token taken from
                // PortalUtils.stalkerSessionUrl.
                String auth = "Authorization " + "Bearer " + PortalUtils.stalkerSessionUrl;
                // The Retrofit base is the portal URL without its last path segment; e.g. a path
                // ending in /a/b/load.php gives a base ending in /a/b/.
                String path = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
                String baseUrl = PortalUtils.stalkerBaseUrl.replace(path, "");

                // The request URL is the full portal URL plus archiveLinkQuery; the last two
                // arguments are the http scheme with the portal host, and the bare host.
                PortalUtils.buildGsonRetrofit(baseUrl).create(StalkerApi.class).getMovieLink(
                        PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkQuery,
                        "auto /media/" + channelId + ".mpg",
                        cookie,
                        auth,
                        "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                        Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
                ).enqueue(new StreamLinkCallback(NormalLiveTvStalker.this, selectedEpg));

            } catch (Exception exception) {
                // A failure before enqueueing closes the loading dialog and clears
                // isBroadcastBusy, so zapping and the centre key behave as for live playback
                // again.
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
    public static void selectTrack(NormalLiveTvStalker stalker, int groupIndex, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector selector;
        DefaultTrackSelector.ParametersBuilder builder;
        // Group index -1 is the "disable" entry that onRenderedFirstFrame puts first in
        // subtitleTracks; it clears any override so the player chooses for that renderer again.
        if (groupIndex == -1) {
            selector = stalker.downloadManager;
            builder = selector.buildUponParameters();
            builder.clearSelectionOverrides(rendererIndex);
        } else {
            // Otherwise track 0 of the chosen group is forced for that renderer.
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, 0);
            selector = stalker.downloadManager;
            builder = selector.buildUponParameters();
            builder.setSelectionOverride(rendererIndex, trackGroups, override);
        }
        // Applying the parameters makes the track selector choose tracks again for the running
        // player.
        selector.setParameters(builder);
    }

    /**
     * Extra key handling called at the end of onKeyDown for every key that reaches it: settings
     * and group-edit screens, recording by long press, the week guide, the movie, series and radio
     * screens, the gradient toggle and the bookmark key.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent keyEvent) {
        // Key code 10082, like KEYCODE_SETTINGS, opens SettingXIIActivity and finishes this
        // screen.
        if (keyCode == 10082 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }

        // Key code 10088 opens the same settings screen with the extra "portal" set to the
        // edit-groups menu text.
        if (keyCode == 10088 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settingIntent = new Intent(context, SettingXIIActivity.class);
            settingIntent.putExtra("portal", getResources().getString(com.torrezo.client.R.string.edit_groups_menu_item));
            startActivity(settingIntent);
            finish();
        }
        // Only a long press acts here; a short press is handled in onKeyUp, which reads
        // isRecordingRequested to skip the schedule panel after a long press.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (keyEvent.isLongPress()) {
                try {
                    isRecordingRequested = true;
                    // If a recording is running, the long press stops RecordingService instead of
                    // starting another.
                    if (PortalUtils.isEnabled) {
                        Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                        stopService(new Intent(this, RecordingService.class));
                        return;
                    }
                    // Without a programme guide the recording lasts 60 minutes from now.
                    if (currentChannel.getChannelEPG() == null || currentChannel.getChannelEPG().programs == null || currentChannel.getChannelEPG().programs.size() <= 0) {
                        // Without a program guide the recording lasts one hour
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH_mm");
                        File fileSPath;
                        Date date = new Date();
                        // date is now plus one hour and supplies the end time in the file name;
                        // e.g. channel News at 20:15 gets News_<dd_MMMM_yyyy>_20_15_21_15.mp4.
                        date.setTime(date.getTime() + (long) 60 * 60 * 1000);
                        String formattedDate = simpleDateFormat.format(new Date());
                        String filePath = currentChannel.getName() + "_" + formattedDate + "_";
                        filePath += simpleDateFormat2.format(date);
                        filePath += ".mp4";
                        // getExternalFilesDirs lists an app folder on each storage volume; a
                        // second entry means removable storage is present, so recordings go to its
                        // onair_recordings folder, created on first use with a toast.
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
                            // Otherwise the file goes under Downloads/onair_recordings in public
                            // storage.
                            fileSPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + filePath);
                        }
                        // RecordingService gets the length in minutes, a start offset of zero, the
                        // channel name and command, and the file as a file URI string.
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", (long) 60);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel.getName());
                        intent.putExtra("channel_cmd", currentChannel.getCmd());
                        // The temporary-link flag is true when useHttpTmpLink is "1" or the
                        // command points at localhost, the same cases that playChannel hands to
                        // PortalHelper.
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
                        // Minutes left in the current programme: stop_ts is in seconds, so it is
                        // scaled to milliseconds before subtracting now, and integer division
                        // drops the rest; e.g. now 20:15:30 and stop 21:00 give 44.
                        minutes = ((new Date(epgPrograms.get(0).stop_ts * 1000L).getTime() - startTime) / 1000) / 60;
                        String formattedDate = simpleDateFormat.format(new Date());
                        String filePath = currentChannel.getName() + "_" + formattedDate + "_";
                        // Here the second time in the name is the current time rather than the
                        // programme end.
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
                        // A programme ending within the minute gives 0 and is refused with a
                        // centred toast; the storage folder may already have been created above.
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

        // The info key enters fullscreen when needed and opens the week guide for time shift.
        if (keyCode == KeyEvent.KEYCODE_INFO && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFullscreen) {
                toggleFullscreen();
            }
            loadWeekEpg();
        }

        // F6 opens the movie screen in the saved movie style; portal type "Stalker" selects the
        // Stalker screens, any other type the M3u screens, and an unmatched style falls back to
        // the premium screen.
        if (keyCode == KeyEvent.KEYCODE_F6 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent destIntent;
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
            context.startActivity(destIntent);
            ((Activity) context).finish();
        }

        // F7 does the same for the series screens, using the saved series style.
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

        // F8 opens NormalRadioPlayerActivity when the saved radio style matches
        // radio_style_normal, otherwise RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String style = SettingsStore.getRadioStyle(context);
            startActivity(style.equalsIgnoreCase(context.getString(com.torrezo.client.R.string.radio_style_normal)) ? new Intent(context, NormalRadioPlayerActivity.class) : new Intent(context, RadioPlayerActivity.class));
            finish();
        }

        // The 6 key outside fullscreen toggles autoHide and the gradient over the screen, saving
        // true while the gradient is shown.
        if (keyCode == KeyEvent.KEYCODE_6 && !isFullscreen) {
            boolean hasChannelList = true;

            autoHide = !autoHide;
            if (!autoHide) {
                brightnessImage.setForeground(getDrawable(com.torrezo.client.R.drawable.background_gradient));
            } else {
                hasChannelList = false;
                brightnessImage.setForeground(null);
            }
            SettingsStore.setBrightness(this, hasChannelList);
        }

        // The bookmark key selects category row 1.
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
     * Static wrapper that requests a channel's short guide with the shared 12-hour timeFormat.
     */
    public static void refreshChannelInfo(NormalLiveTvStalker client, ChannelDatum channelDatum) {
        client.fetchChannelUrl(channelDatum, client.timeFormat);
    }

    /**
     * Queues a genre load unless an equal DownloadItem is already queued, then cancels outstanding
     * portal requests and requests page index2 of the head item's genre; when an earlier item
     * still heads the queue, that item's genre is the one requested.
     */
    public static void enqueueGenreDownload(NormalLiveTvStalker stalker, GenresJ genre) {
        DownloadItem newItem = stalker.new DownloadItem(genre);
        boolean found = false;
        Iterator it = stalker.downloadQueue.iterator();
        // Linear scan with equals that stops at the first equal item.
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

        // The queue cannot be empty here, since the item was either just added or found.
        if (!stalker.downloadQueue.isEmpty()) {
            DownloadItem download = (DownloadItem) stalker.downloadQueue.get(0);
            if (stalker.channelRequest != null) {
                stalker.channelRequest.cancel();
            }
            PortalUtils.cancelAllRequests();

            // The constructor sets index2 to 1, so items built there request page 1.
            int itemIndex = download.index2;
            GenresJ itemGenre = download.genre;

            stalker.loadChannelsForGenre(itemIndex, itemGenre);
        }
    }

    /**
     * Plays a channel: clears the track lists, adds the current channel to history through
     * filterAdultChannel, starts playback by one of three routes and records it as recent; any
     * exception is only printed.
     */
    public final void playChannel(ChannelDatum selectedChannel) {
        try {
            audioTracks.clear();
            subtitleTracks.clear();
            videoTracks.clear();
            // filterAdultChannel works on currentChannel rather than the argument, so callers set
            // currentChannel first.
            filterAdultChannel();
            if (selectedChannel.useHttpTmpLink == null || selectedChannel.useHttpTmpLink.isEmpty()) {
            } else if (selectedChannel.useHttpTmpLink.equalsIgnoreCase("1")) {
                PortalHelper.playChannel(NormalLiveTvStalker.this, channelLogoView, iconImageJ1, player, playerView, selectedChannel);
            } else if (!selectedChannel.getCmd().contains("http://localhost")) {
                // A direct command is played here: the player stops, and in still-screen zap mode
                // the last frame stays visible behind a transparent shutter while the next stream
                // starts.
                player.stop();
                if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(com.torrezo.client.R.string.still_screen))) {
                    playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    playerView.setKeepContentOnPlayerReset(true);
                }
                // Detaching and reattaching the player makes the view rebind to it before the new
                // source is prepared.
                playerView.setPlayer(null);
                playerView.setPlayer(player);
                // Every occurrence of "ffmpeg" is removed from the command before a media source
                // is built from it.
                player.prepare(PortalUtils.createMediaSource2(NormalLiveTvStalker.this, selectedChannel.cmd.replaceAll("ffmpeg", "")));
                player.setPlayWhenReady(true);
                // The QR images encode the same command text that was played.
                setLogoImages(selectedChannel.cmd.replaceAll("ffmpeg", ""));
            } else {
                PortalHelper.playChannel(NormalLiveTvStalker.this, channelLogoView, iconImageJ1, player, playerView, selectedChannel);
            }
            // recordRecent receives the channel's name.
            recordRecent(selectedChannel.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A queued request to load a genre's channels, where equality decides whether a genre is
     * queued again.
     *
     * This ties a genre to two index values.
     */
    public final class DownloadItem {
        /**
         * Genre to load; equals compares its id ignoring case.
         */
        public GenresJ genre;
        /**
         * Set to 0 by the constructor and compared in equals.
         */
        public int index;
        /**
         * Set to 1 by the constructor; enqueueGenreDownload passes it as the page number.
         */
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
                // Two items without a genre count as equal.
                if (item.genre == null && genre == null) {
                    return true;
                }
                // Otherwise both genres must exist with the same id, ignoring case, and both index
                // pairs must match.
                if (item.genre != null && genre != null && item.genre.getId().equalsIgnoreCase(genre.getId()) && item.index == index && item.index2 == index2) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * NormalStalkerRefreshTask posted by onCreate after PortalUtils.loadingDelay; stopLoading
     * removes it.
     */
    public NormalStalkerRefreshTask hideRunnable;

    /**
     * The schedule_btn of the recording panel; the end minutes field passes focus to it, and its
     * click schedules the recording.
     */
    public AppCompatButton actionButtonM;

    public ArrayList<ExoTrackClass> exoTracks = new ArrayList<>();
    public ArrayList<String> itemNames = new ArrayList<>();
    public ImageView imageSearch, statusImage;

    /**
     * searchFieldI is bound to start_hours and searchFieldJ to start_mins; with searchInput and
     * endMinsInput they form the four fields of the recording panel.
     */
    public EditText searchFieldI, searchFieldJ;


    /**
     * Opens the recording panel: fills the current time, resets the four fields, routes input from
     * an on-screen numeric keypad, chains focus across the fields and wires the schedule button
     * that starts RecordingService for a start and end time today.
     */
    public final void setupRecordDialog() {
        menuPanel.setVisibility(View.VISIBLE);

        // now is read once here; the schedule button measures the start delay against it, not
        // against the moment of the click.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int len = String.valueOf(hour).length();
        int len1 = String.valueOf(minute).length();

        if (len == 1) {

            hourText.setText("0" + hour);

        } else {
            hourText.setText(hour + "");
        }

        if (len1 == 1) {

            minuteText.setText("0" + minute);

        } else {
            minuteText.setText(minute + "");
        }

        // The start hour starts empty and the others at "00", but each field is emptied when it
        // gains focus.
        searchFieldI.setText("");
        searchFieldJ.setText("00");
        searchInput.setText("00");
        endMinsInput.setText("00");
        searchFieldI.requestFocus();

        // The system keyboard is suppressed; digits come from NumericKeyboardDialog through the
        // listener below.
        searchFieldI.setShowSoftInputOnFocus(false);
        searchFieldJ.setShowSoftInputOnFocus(false);
        searchInput.setShowSoftInputOnFocus(false);
        endMinsInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(this);
        customKeyboardDialog.listener = new NumericKeyboardDialog.KeyPressListener() {

            @Override
            public void onKeyPress(String key) {
                if (searchFieldI.hasFocus()) {
                    try {
                        // A key is appended to whichever field has focus; "delete_text" removes
                        // the character before the cursor, e.g. "12" with the cursor at 2 becomes
                        // "1", and the cursor is then moved to the end.
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchFieldI.setText(searchFieldI.getText().toString() + key);
                        } else if (searchFieldI.getSelectionStart() > 0) {
                            int pos = searchFieldI.getSelectionStart();
                            String str = searchFieldI.getText().toString().substring(0, pos - 1) +
                                    searchFieldI.getText().toString().substring(pos, searchFieldI.getText().toString().length());
                            searchFieldI.setText(str);
                        }
                        int pos = searchFieldI.length();
                        Selection.setSelection(searchFieldI.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (searchFieldJ.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchFieldJ.setText(searchFieldJ.getText().toString() + key);
                        } else if (searchFieldJ.getSelectionStart() > 0) {
                            int pos = searchFieldJ.getSelectionStart();
                            String str = searchFieldJ.getText().toString().substring(0, pos - 1) +
                                    searchFieldJ.getText().toString().substring(pos, searchFieldJ.getText().toString().length());
                            searchFieldJ.setText(str);
                        }
                        int pos = searchFieldJ.length();

                        Selection.setSelection(searchFieldJ.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (searchInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchInput.setText(searchInput.getText().toString() + key);
                        } else if (searchInput.getSelectionStart() > 0) {
                            int pos = searchInput.getSelectionStart();
                            String str = searchInput.getText().toString().substring(0, pos - 1) +
                                    searchInput.getText().toString().substring(pos, searchInput.getText().toString().length());
                            searchInput.setText(str);
                        }
                        int pos = searchInput.length();
                        Selection.setSelection(searchInput.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (endMinsInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endMinsInput.setText(endMinsInput.getText().toString() + key);
                        } else if (endMinsInput.getSelectionStart() > 0) {
                            int pos = endMinsInput.getSelectionStart();
                            String str = endMinsInput.getText().toString().substring(0, pos - 1) +
                                    endMinsInput.getText().toString().substring(pos, endMinsInput.getText().toString().length());
                            endMinsInput.setText(str);
                        }
                        int pos = endMinsInput.length();
                        Selection.setSelection(endMinsInput.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        };


        // Clicking a field opens the keypad.
        searchFieldI.setOnClickListener(new ShowDialogOnClickListener5(customKeyboardDialog));
        searchFieldJ.setOnClickListener(new ShowDialogOnClickListener6(customKeyboardDialog));
        searchInput.setOnClickListener(new ShowDialogOnClickListener7(customKeyboardDialog));
        endMinsInput.setOnClickListener(new ShowDialogOnClickListener8(customKeyboardDialog));


        // Gaining focus empties a field, so the "00" defaults vanish once the user moves into
        // them.
        searchFieldI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchFieldI.getText().clear();
                }
            }
        });
        searchFieldJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchFieldJ.getText().clear();
                }
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchInput.getText().clear();
                }
            }
        });
        endMinsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    endMinsInput.getText().clear();
                }
            }
        });


        // Two characters in a field move focus to the next one: start hour, start minutes, end
        // hour, end minutes. Typing 2, 0, 3, 0 fills "20" and "30" without any other key.
        searchFieldI.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Change focus to the next EditText
                    searchFieldJ.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchFieldJ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Change focus to the next EditText
                    searchInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 2) {
                    // Change focus to the next EditText
                    endMinsInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endMinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The end minutes field closes the keypad and moves focus to the schedule button
                // instead.
                if (s.length() == 2) {
                    // Close the keyboard and move focus to the button
                    if (customKeyboardDialog.isShowing()) customKeyboardDialog.cancel();
                    actionButtonM.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // D-pad right and left walk the four fields and down jumps to the schedule button; up and
        // the blocked edges are consumed so focus stays in the panel.
        searchFieldI.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldJ.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        searchFieldJ.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldI.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    endMinsInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldJ.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        endMinsInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // From the schedule button only up moves focus, back to the start hour; the other
        // directions are consumed.
        actionButtonM.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldI.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                }
                return false;
            }
        });

        // The time labels were set just above, so clockUpdater first runs 20 s later.
        Handler md = new Handler();
        md.postDelayed(clockUpdater, 20000L);

        actionButtonM.setOnClickListener(new View.OnClickListener() {
            // Validates the four fields and either refuses with a toast or schedules the recording
            // and closes the panel.
            @Override
            public void onClick(View v) {
                // schedule recording of the current channel
                if (searchFieldI.getText().toString().isEmpty() || searchFieldJ.getText().toString().isEmpty() || searchInput.getText().toString().isEmpty() || endMinsInput.getText().toString().isEmpty()) {
                    Toast.makeText(NormalLiveTvStalker.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(searchFieldI.getText().toString()));
                Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(searchFieldJ.getText().toString()));
                Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(searchInput.getText().toString()));
                Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinsInput.getText().toString()));

                int startHrs = Integer.parseInt(searchFieldI.getText().toString());

                int startMins = Integer.parseInt(searchFieldJ.getText().toString());

                int endHrs = Integer.parseInt(searchInput.getText().toString());

                int endMins = Integer.parseInt(endMinsInput.getText().toString());


                // Hours 0 to 24 and minutes 0 to 60 pass this check.
                if (startHrs < 0 || startHrs > 24 || startMins < 0 || startMins > 60 || endHrs < 0 || endHrs > 24 || endMins < 0 || endMins > 60) {
                    Toast.makeText(NormalLiveTvStalker.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;

                } else {

                    // The start is today at the entered hour and minute, keeping the current
                    // seconds.
                    Calendar nowD = Calendar.getInstance();
                    // Set the desired hour and minute on the Calendar instance
                    nowD.set(Calendar.HOUR_OF_DAY, Integer.parseInt(searchFieldI.getText().toString()));
                    nowD.set(Calendar.MINUTE, Integer.parseInt(searchFieldJ.getText().toString()));
                    Date startDate = nowD.getTime();

                    Date currentDate = now.getTime();

                    // Delay to the start; e.g. a panel opened at 20:10 and a start of 20:30 give
                    // about 20 minutes and about 1200 seconds, both passed to the service.
                    long differenceInMillis = startDate.getTime() - currentDate.getTime();
                    long differenceInSeconds = differenceInMillis / 1000;
                    long differenceInMinutes = differenceInSeconds / 60;

                    // A start earlier than the moment the panel opened is refused.
                    if (startDate.before(currentDate)) {

                        Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                    else {

                        // The end is also today, so an end after midnight lands before the start.
                        Calendar nowDD = Calendar.getInstance();
                        // Set the desired hour and minute on the Calendar instance
                        nowDD.set(Calendar.HOUR_OF_DAY, Integer.parseInt(searchInput.getText().toString()));
                        nowDD.set(Calendar.MINUTE, Integer.parseInt(endMinsInput.getText().toString()));
                        Date endDate = nowDD.getTime();


                        // Length in whole minutes; e.g. 20:30 to 21:15 gives 45, while 23:30 to
                        // 00:30 gives a negative value and is refused below.
                        long endDuration = (endDate.getTime() - startDate.getTime()) / 1000;
                        long endDurationMinutes = endDuration / 60;

                        // The name is the channel name, the start as dd_MMMM_yyyy_HH_mm and the
                        // end as HH_mm, followed by .mp4.
                        String formattedMonthName = currentChannel.getName() + "_"
                                + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate)
                                + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";

                        File fileP;
                        // Same storage choice as the record key: the removable volume when
                        // present, else public Downloads.
                        File[] files = ContextCompat.getExternalFilesDirs(NormalLiveTvStalker.this, null);
                        if (files.length > 1) {

                            File savePath = new File(files[1].getPath() + "/onair_recordings");

                            if (!savePath.exists()) {
                                if (savePath.mkdir()) {

                                    Toast.makeText(NormalLiveTvStalker.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            fileP = new File(savePath.getPath() + "/" + formattedMonthName);

                        } else {
                            fileP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" +
                                    formattedMonthName);
                        }


                        // Only a length of at least one minute is scheduled.
                        if (endDurationMinutes >= 1) {

                            Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Recording Scheduled After " + differenceInMinutes + " Minutes", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Intent i = new Intent(NormalLiveTvStalker.this, RecordingService.class);

                            // start_seconds holds the whole delay in seconds, not the seconds left
                            // over beyond start_minutes.
                            i.putExtra("minutes", endDurationMinutes);
                            i.putExtra("start_minutes", differenceInMinutes);
                            i.putExtra("start_seconds", differenceInSeconds);
                            i.putExtra("channelName", currentChannel.getName());

                            i.putExtra("channel_cmd", currentChannel.getCmd());


                            if (currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost")) {
                                i.putExtra("ch_use_tmp_url", true);
                            } else {
                                i.putExtra("ch_use_tmp_url", false);

                            }


                            i.putExtra("file_path", Uri.fromFile(fileP).toString());


                            startService(i);
                            // The panel closes only after a recording is scheduled; a refusal
                            // leaves it open for correction.
                            menuPanel.setVisibility(View.GONE);
                        } else {

                            Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }

            }


        });

    }

    /**
     * Adds currentChannel to the history database, except channels of a censored genre, channels
     * already in the history, channels whose cachedVersion-plus-id key is in blockedKeys, and any
     * channel while the category label reads adult or adults.
     */
    public final void filterAdultChannel() {
        // for adult category
        if (currentChannel.tvGenreId != null) {

            // numberMap maps a genre id to its genre.
            GenresJ genresJ = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
            if (genresJ != null && genresJ.censored == 1) {
                return;
            }
        }

        // History membership is tested by numeric channel id.
        boolean exist = historyDb.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()));


        if (!exist && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getId())
                && !categoryLabel.getText().toString().equalsIgnoreCase("adult")
                && !categoryLabel.getText().toString().equalsIgnoreCase("adults")) {
            historyDb.saveChannelDatum(PortalUtils.cachedVersion, currentChannel);
        }
    }

    /**
     * Ends the loading state: cancels the delayed refresh task, hides the loading overlay and
     * dismisses the loading dialog; exceptions are only printed.
     */
    public final void stopLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            hideHandler.removeCallbacks(hideRunnable);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();


            // Only the first call runs this block; it logs when the stored update status is empty
            // or differs from update_not_available.
            if (!isSeeking) {
                isSeeking = true;

                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }

            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public LockedChannelsStore lockedChannelsStore;
    public TextView programInfoText;
    public ImageView channelLogoView2;
    public ImageView iconImageJ1;

    /**
     * SECTION PlayerManager
     */
    public SimpleExoPlayer player;
    /**
     * Row of channels that promptUnlockChannel acts on.
     */
    public int programIndex = 0;
    /**
     * Set true whenever fullscreen is left.
     */
    public boolean autoHideEnabled = true;



    /**
     * Switches the player between fullscreen and the layout with the category and channel lists.
     */
    public final void toggleFullscreen() {
        // Entering fullscreen hides both lists and stretches the player view and its container to
        // fill the parent.
        if (!isFullscreen) {
            // Enter fullscreen
            isFullscreen = true;
            isControlsHidden = false;
            channelListLayout.setVisibility(View.GONE);
            categoryListLayout.setVisibility(View.GONE);
            // The same LayoutParams object is given to both views.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
            playerContainer.setLayoutParams(params);
            loadGroupsIcon();

            // A positive duration means seekable content, so the controls, hide timer and
            // progressUpdater start; a live stream instead requests the short guide for the info
            // bar.
            if (player.getDuration() > 0) {
                // Reset so progressUpdater can re-post itself.
                destroyed = false;
                updateControls();
                scheduleRefresh();
                seekBar.setProgress(0);
                updateNowPlaying();
            } else {
                loadEpg(currentChannel);
            }
        } else {
            // Leaving fullscreen sizes the player window from the screen density.
            autoHideEnabled = true;
            playerView.setForeground(null);
            loadGroupsIcon();

            // Leave fullscreen
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            int dpi = (int) (160 * metrics.density);

            // density times 160 gives the dpi bucket; e.g. density 2.0 gives 320 (xhdpi), and the
            // TV density of about 1.33 gives 213.
            switch (dpi) {
                case DisplayMetrics.DENSITY_XHIGH: // 320 dpi
                case DisplayMetrics.DENSITY_TV:
                    isFullscreen = false;

                    categoryListLayout.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramws = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // Those two buckets use a 480 by 280 dp window; at density 2.0 that is 960 by
                    // 560 pixels.
                    paramws.width = (int) (480 * metrics.density);
                    paramws.height = (int) (280 * metrics.density);
                    playerView.setLayoutParams(paramws);
                    playerContainer.setLayoutParams(paramws);
                    channelList.requestFocus();

                    controlBar.setVisibility(View.GONE);
                    // Both branches stop the progress updater on leaving fullscreen; entering
                    // fullscreen with a positive duration posts it again.
                    epgHandler.removeCallbacks(progressUpdater);
                    break;
                default:

                    isFullscreen = false;
                    bottomBar2.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    categoryListLayout.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // Every other density uses 641 by 380 dp; e.g. density 1.5 gives 961 by 570
                    // pixels after truncation.
                    params1.width =  (int) (641 * metrics.density);
                    params1.height = (int) (380 * metrics.density);
                    playerView.setLayoutParams(params1);
                    playerContainer.setLayoutParams(params1);
                    channelList.requestFocus();

                    controlBar.setVisibility(View.GONE);
                    epgHandler.removeCallbacks(progressUpdater);
            }

            // Unless the bookmark path set isControlsHidden, the list switches back to the playing
            // genre and selects the playing channel.
            if(!isControlsHidden){
                if(currentGenre!=null){
                    // Restore the category and channel list of the playing channel
                    hasLoadedGenre = true;
                    // categoryIndex and the selected category row follow the playing genre's
                    // title.
                    int k = categoryIndex = categoryNames.indexOf(currentGenre.title);
                    categoryListView.setSelection(k);
                    // channels and the genre's cached rows become the snapshot taken when the
                    // channel started.
                    channels.clear();
                    channels.addAll(categoryChannels);
                    currentCategory = currentGenre;
                    currentGenre.getChannels().clear();
                    currentGenre.getChannels().addAll(categoryChannels);
                    channelAdapter.genre = currentGenre;

                    // playingCount holds the channel count captured when this channel started
                    // playing (channelAdapter.getCount()), so the label's total is the size of
                    // that snapshot, not of the list now on screen.
                    currentGenre.setTotalItems(playingCount);
                    channelAdapter.notifyDataSetChanged();

                    // The playing row is found by identity first, and by id when that object is
                    // not in the snapshot.
                    if(!categoryChannels.contains(playingChannel)){
                        for (int i = 0; i < categoryChannels.size(); i++) {

                            if(playingChannel.id.equalsIgnoreCase(categoryChannels.get(i).id)){
                                channelList.setSelection(i);
                                break;
                            }
                        }
                    }else {
                        channelList.setSelection(categoryChannels.indexOf(playingChannel));
                    }

                    categoryLabel.setText(currentGenre.title);
                    // e.g. the 5th row of a genre with 120 items shows "( 5/120 )".
                    channelsCountText.setText("( "
                            + (categoryChannels.indexOf(playingChannel) + 1) + "/" + currentGenre.getTotalItems() + " )");

                    // After 3 s keyRepeatRunnable requests the short guide of the highlighted and
                    // visible rows of the restored list.
                    new android.os.Handler().postDelayed(keyRepeatRunnable,3000);
                }
            }
        }
    }
    /**
     * Renders the stream command as 150 by 150 QR codes into iconImageJ1 and channelLogoView; each
     * image is encoded separately, so a failure on the second leaves the first in place.
     */
    public final void setLogoImages(String streamUrl) {
        try {
            Bitmap logoBitmap = PortalUtils.generateQrCode(streamUrl,150,150);
            iconImageJ1.setImageBitmap(logoBitmap);

            try {
                Bitmap logoBitmap2 = PortalUtils.generateQrCode(streamUrl,150,150);
                channelLogoView.setImageBitmap(logoBitmap2);

            } catch (WriterException e2) {
                e2.printStackTrace();
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    /**
     * PIN dialog for a channel. With isUnlock true a correct PIN removes the lock of
     * channels.get(programIndex); with false it plays that channel, or toggles fullscreen when it
     * is already playing.
     */
    public final void promptUnlockChannel(boolean isUnlock) {
        try {

            final Dialog alertDialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(dialogView);

            // The soft keyboard stays hidden; the PIN is typed on the numeric keypad, which
            // PinFieldKeyListener2 feeds into the field.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.listener = new PinFieldKeyListener2(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener3(keyboard));

            try
            {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Called by the PIN field once its text is complete.
            pinField.setOnTextCompleteListener(new InputHolder(pinField)
            {
                @Override
                public void onTextComplete()
                {

                    try
                    {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // PortalUtils.currentLanguageCode holds the parental password that
                            // onCreate loads from SettingsStore.getParentPassword.
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())){

                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                if(isUnlock){

                                    // Lock keys are cachedVersion plus channel name; blockedKeys
                                    // is reloaded from the store so the rows redraw without the
                                    // lock icon.
                                    lockStore.removeLockedChannel(PortalUtils.cachedVersion+channels.get(programIndex).getName());
                                    blockedKeys.clear();
                                    blockedKeys.addAll(lockStore.getLockedChannels());
                                    Toast.makeText(NormalLiveTvStalker.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter.notifyDataSetChanged();
                                }else {
                                    // First channel of the session: nothing to snapshot, it is
                                    // simply played.
                                    if(playingChannel == null){
                                        clickMode = PortalUtils.defaultClickMode;
                                        playingChannel = channels.get(programIndex);
                                        currentChannel = channels.get(programIndex);
                                        playChannel(channels.get(programIndex));
                                        // In History the unlocked channel moves to the top and row
                                        // 0 is selected.
                                        if(categoryIndex ==1){

                                            if(channels.indexOf(currentChannel) != 0){
                                                Collections.swap(channels,channels.indexOf(currentChannel),0);
                                                if(channelAdapter2!=null){
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }

                                        }
                                    }else {

                                        // Choosing the channel that is already playing only
                                        // toggles fullscreen.
                                        if(channels.get(programIndex).getId().equalsIgnoreCase(playingChannel.getId())){
                                            toggleFullscreen();
                                        }
                                        else
                                        {
                                            clickMode = PortalUtils.defaultClickMode;
                                            playingChannel = channels.get(programIndex);
                                            currentChannel = channels.get(programIndex);

                                            // The snapshot is taken before playing, as on a
                                            // channel click, so zapping and leaving fullscreen use
                                            // this list and count.
                                            categoryChannels.clear();
                                            categoryChannels.addAll(channels);
                                            currentGenre = channelAdapter.genre;

                                            playingCount = channelAdapter.getCount();
                                            playChannel(channels.get(programIndex));

                                            if(categoryIndex ==1){

                                                if(channels.indexOf(currentChannel) != 0){
                                                    Collections.swap(channels,channels.indexOf(currentChannel),0);
                                                    if(channelAdapter2!=null){
                                                        channelAdapter2.notifyDataSetChanged();
                                                        channelList.setSelection(0);
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }

                                // Only a correct PIN closes the dialog.
                                if (alertDialog.isShowing()){
                                    alertDialog.dismiss();
                                }
                            }
                            else
                            {
                                // A wrong PIN shows a toast and clears the field after 500 ms for
                                // another try.
                                new Handler().postDelayed(new ClearTextRunnable2(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * PIN dialog used when zapping reaches a locked channel: a correct PIN plays
     * channels.get(position), selects that row, shows the controls and fullscreen info, and
     * schedules autoHideTask.
     */
    public final void promptUnlockSelectChannel(int position) {
        try {

            // The dialog field is shared, so any open one is closed before a new one is built.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.listener = new PinFieldKeyListener3(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener4(keyboard));

            try
            {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new SearchListener(pinField)
            {
                @Override
                public void onTextComplete()
                {

                    try
                    {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString()))
                            {
                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                currentChannel = channels.get(position);
                                playingChannel = currentChannel;

                                // The recent-channel entry is cleared before the locked channel
                                // plays.
                                lastChannelStore.clearRecent();
                                playChannel(currentChannel);
                                channelList.setSelection(position);

                                // A pending hide is cancelled before the controls are shown.
                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();

                                // clockText2, the genres_txt label, takes the category label's
                                // text.
                                clockText2.setText(categoryLabel.getText().toString());
                                channelNameText.setText(currentChannel.getName());

                                if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                    if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                        Glide.with(NormalLiveTvStalker.this)
                                                .load(currentChannel.getLogo())
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2)
                                                .into(channelLogoView2);
                                    } else {
                                        // Relative logo paths are served from the portal's first path segment
                                        int thirdSlash = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                        // A relative logo is loaded from the portal's first path
                                        // segment; e.g. a portal path /p/server/load.php gives the
                                        // host, then /p/misc/logos/320/, then the logo name.
                                        String portalUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1,thirdSlash);
                                        String logoUrl = portalUrl + "/misc/logos/320/"+currentChannel.getLogo();
                                        Glide.with(NormalLiveTvStalker.this)
                                                .load(logoUrl)
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2)
                                                .into(channelLogoView2);
                                    }
                                } else {
                                    Glide.with(NormalLiveTvStalker.this)
                                            .load(R.drawable.placefinal2)
                                            .into(channelLogoView2);
                                }

                                // The info bar hides 3 s after the unlock.
                                autoHideHandler.removeCallbacks(autoHideTask);

                                autoHideHandler.postDelayed(autoHideTask,3000);

                                Log.e("current_channel_position", String.valueOf(position));

                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }

                            }
                            else
                            {
                                new Handler().postDelayed(new ClearSearchRunnable(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shown while the category list has focus.
     */
    public final void loadMenuIcon() {

        try {

            Glide.with(NormalLiveTvStalker.this)
                    .load(R.drawable.open_menu_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(groupChannelImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shown while the channel list or the player has focus.
     */
    public final void loadGroupsIcon() {

        try {

            Glide.with(NormalLiveTvStalker.this)
                    .load(R.drawable.groups_normal)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(groupChannelImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * PIN dialog for a censored genre; a correct PIN queues the genre and clears isFirstLoad.
     */
    public final void promptUnlockGenre(GenresJ genress) {
        try {

            final Dialog alertDialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            ((TextView) dialogView.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(dialogView);

            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.listener = new PinFieldKeyListener(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener2(keyboard));

            try
            {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new NormalSearchFieldClearer(pinField)
            {
                @Override
                public void onTextComplete()
                {

                    try
                    {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())){

                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                // The genre is loaded only after the correct PIN; isFirstLoad is
                                // cleared right after queuing it.
                                enqueueGenreDownload(NormalLiveTvStalker.this, genress);
                                isFirstLoad = false;

                                if (alertDialog.isShowing()){
                                    alertDialog.dismiss();
                                }
                            }
                            else
                            {
                                new Handler().postDelayed(new ClearNormalSearchRunnable(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the fullscreen info bar with the current channel and category, then posts
     * progressUpdater after 500 ms even if filling failed.
     */
    public final void updateNowPlaying() {
        try {

            iconImage.setImageResource(R.drawable.pauseplay);

            channelNameText.setText(currentChannel.getName());
            // clockText2 receives currentCategory's title.
            clockText2.setText(currentCategory.getTitle());
            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                    Glide.with(NormalLiveTvStalker.this)
                            .load(currentChannel.getLogo())
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2)
                            .into(channelLogoView2);
                } else {

                    // Relative logo paths are served from the portal's first path segment
                    int thirdSlash = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String portalUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1,thirdSlash);
                    String logoUrl = portalUrl + "/misc/logos/320/"+currentChannel.getLogo();
                    Glide.with(NormalLiveTvStalker.this)
                            .load(logoUrl)
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2)
                            .into(channelLogoView2);
                }
            } else {
                Glide.with(NormalLiveTvStalker.this)
                        .load(R.drawable.placefinal2)
                        .into(channelLogoView2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the progress loop starts regardless of the info bar.
        epgHandler.postDelayed(progressUpdater, 500);
    }

    public static final int SHARED_VALUE = 0;
    public ImageView qrCodeImage;
    public RelativeLayout recordingDialogLayout;
    public RelativeLayout topLayout;
    public ImageView brightnessImage;
    public EditText startHoursInput;
    public RelativeLayout liveStreamBottomPart;
    public RelativeLayout liveVodBottomPart;
    public EditText endHoursInput;
    public RelativeLayout liveStreamInfoPart;
    public AppCompatButton scheduleButton;
    public ImageView timeshiftClockImage;
    public ImageView epgIcon;
    /**
     * Played-channel history per cachedVersion; filterAdultChannel adds to it, the History
     * category lists it, and a long press in History removes from it.
     */
    public LiveHistoryDb historyDb;
    public ImageView subtitleIcon;
    public TextView retryingText;
    public TextView streamOfflineText;
    public LinearLayout seekbarDurationLayout;
    /**
     * Loaded from SettingsStore in onCreate.
     */
    public String savedValue;
    public boolean epgPreviewDone;
    public TextView liveProgramName;
    public TextView programNameText;
    public TextView nextProgramName;
    public TextView programTimeText;
    public TextView liveProgramTiming;
    public ImageView sampleImage;
    public TextView nextProgramTiming;
    public ChannelListAdapter favoritesAdapter;
    public TextView movieNameText;
    public TextView genresText;
    public ImageView qrImage;
    public ImageView channelLogo;
    public ImageView videoQualityImage;
    public RelativeLayout playerControlsLayout;
    public ProgressBar streamProgressBar;
    public SeekBar vodSeekBar;
    public AppCompatButton audioTrackButton;
    public AppCompatButton screenSizeButton;
    public AppCompatButton subtitleTrackButton;
    public ImageView playPauseImage;
    public SeekBar programProgressBar;
    /**
     * The songCurrentDurationLabel; progressUpdater writes the playback position here.
     */
    public TextView currentDurationText;
    public boolean categoryPreviewDone;
    public TrackAdapter2 trackAdapter;
    /**
     * Short guide list, made non-focusable so D-pad focus stays on the two lists.
     */
    public ListView shortEpgList;
    /**
     * Set from channelAdapter.getCount(), the genre's total item count, when a click or PIN play
     * replaces a playing channel.
     */
    public int playingCount = 0;
    /**
     * Set true by every category selection.
     */
    public boolean firstPage = true;
    /**
     * The first selection event only sets this; later selections start channelLoader.
     */
    public boolean categorySelectedOnce = false;
    /**
     * Set for 900 ms after a long press so the click that follows it is ignored.
     */
    public boolean longPressActive = false;
    public boolean loadingMore = false;

    /**
     * Binds views, loads settings and stores, builds the player, registers the network, time-shift
     * and home-key receivers, wires the list listeners and starts ChannelLoadTask.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.normal_live_layout);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        // The background drawable is looked up by name; an unknown name gives identifier 0, which
        // removes the background.
        try {
            String backgroundName = SettingsStore.getBackgroundName(this);
            int identifier = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
            topLayout.setBackgroundResource(identifier);
        } catch (Exception e) {
            e.printStackTrace();
            String backgroundName = SettingsStore.getBackgroundName(this);
            int identifier = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
            topLayout.setBackgroundResource(identifier);
        }
        channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        categoryListLayout = (RelativeLayout) findViewById(R.id.cat_list_layout);
        channelLogoView = (ImageView) findViewById(R.id.qr_code);
        PortalUtils.initActivity(this);
        savedValue = SettingsStore.getSavedValue(this);
        // Every PIN dialog compares against PortalUtils.currentLanguageCode, which receives the
        // parental password here.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar mainLoadingBar = (ProgressBar) findViewById(R.id.main_loading);
        brightnessImage = (ImageView) findViewById(R.id.brightness_image);
        // The loading overlay stays until stopLoading.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.prepareScreen(this);
        // The refresh task is posted after PortalUtils.loadingDelay; stopLoading cancels it, so it
        // only runs if loading takes longer.
        try {
            (hideHandler = new Handler()).postDelayed(hideRunnable = new NormalStalkerRefreshTask(this), PortalUtils.loadingDelay);
        } catch (Exception e) {
            e.getMessage();
        }
        historyDb = new LiveHistoryDb(this);
        PortalUtils.savedMode = SettingsStore.getSavedMode(this);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        menuPanel = (RelativeLayout) findViewById(R.id.recording_dialog);
        hourText = (TextView) findViewById(R.id.current_hours);
        minuteText = (TextView) findViewById(R.id.current_mins);
        // The four recording fields: start hour, start minutes, end hour, end minutes.
        searchFieldI = (EditText) findViewById(R.id.start_hours);
        searchFieldJ = (EditText) findViewById(R.id.start_mins);
        searchInput = (EditText) findViewById(R.id.end_hours);
        endMinsInput = (EditText) findViewById(R.id.end_mins);
        infoLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        actionButtonM = (AppCompatButton) findViewById(R.id.schedule_btn);
        timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        // archiveIcon is bound to epg_icon and favoriteIcon to subtitle_icon; onRenderedFirstFrame
        // shows favoriteIcon when there are several subtitle tracks.
        archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        favoriteIcon = (ImageView) findViewById(R.id.subtitle_icon);
        RelativeLayout bottomStrip = (RelativeLayout) findViewById(R.id.bottom_strip);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);
        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView topBackground = (ImageView) findViewById(R.id.live_stream_top_bg);
        currentProgramName = (TextView) findViewById(R.id.live_program_name);
        // durationText2 and clockText hold the next programme's name and times, currentProgramTime
        // the current programme's times; loadEpg fills them.
        durationText2 = (TextView) findViewById(R.id.next_program_name);
        currentProgramTime = (TextView) findViewById(R.id.live_program_timing);
        clockText = (TextView) findViewById(R.id.next_program_timing);
        iconImageJ1 = (ImageView) findViewById(R.id.qr_img);
        channelLogoView2 = (ImageView) findViewById(R.id.channel_logo);
        channelNameText = (TextView) findViewById(R.id.movie_name);
        clockText2 = (TextView) findViewById(R.id.genres_txt);
        qualityIcon = (ImageView) findViewById(R.id.video_quality);
        controlBar = (RelativeLayout) findViewById(R.id.player_controls_layout);
        progressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        seekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        currentDurationText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        // buttonR1 is the subtitle track button.
        buttonR1 = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        screenSizeButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        iconImage = (ImageView) findViewById(R.id.play_pause_img);
        bottomBar2 = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        bottomBar = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        // controlLayoutK is the live_stream_info_part, which loadEpg hides when no guide is
        // available.
        controlLayoutK = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        // VideoSeekBarListener handles seeking from the seek bar.
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        try {
            sortOrder.clear();
            sortOrder.add(Integer.valueOf(0));
            sortOrder.add(Integer.valueOf(3));
            sortOrder.add(Integer.valueOf(4));
            sortOrder.add(Integer.valueOf(1));
            sortOrder.add(Integer.valueOf(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioButton.setOnClickListener(new AudioTrackClickListener(this));
        buttonR1.setOnClickListener(new SubtitleTrackDialogClickListener(this));
        screenSizeButton.setOnClickListener(new AspectRatioDialogClickListener3(this));
        // Clicking the seek bar goes to PlayPauseClickListener6.
        seekBar.setOnClickListener(new PlayPauseClickListener6(this));
        lastChannelStore = new RecentChannelStore(this);
        programProgressBar = (SeekBar) findViewById(R.id.progressBar);
        categoryStore = new CustomCategoriesDbHelper(this);
        categoryPrefs = new CustomCategoryLiveChannelsDbHelper(this);
        channelStore = new ChannelDatabase(this);
        channelList = (ListView) findViewById(R.id.chan_list);
        categoryListView = (ListView) findViewById(R.id.cat_list);
        arrowUpImage = (ImageView) findViewById(R.id.arrow_up);
        // blockedKeys starts with every stored lock key.
        LockedChannelsStore lockedStore = lockStore = new LockedChannelsStore(this);
        blockedKeys.addAll(lockedStore.getLockedChannels());
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new StalkerExitCallback(this));
        homeKeyMonitor.register();
        Drawable foreground;
        // The gradient foreground follows the saved setting at start; the 6 key toggles it later.
        if (SettingsStore.isGradientEnabled(this)) {
            foreground = getDrawable(R.drawable.background_gradient);
        } else {
            foreground = null;
        }
        brightnessImage.setForeground(foreground);
        // networkReceiver hears these three actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // Time-shift links arrive through the app-local broadcast manager, not a system broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(timeShiftReceiver, new IntentFilter("catchup_link_receiver"));
        // A long press on a custom category row opens a delete confirmation; other rows do nothing
        // here.
        categoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // only custom categories can be deleted
                if (isBlockedCategory(categoryNames.get(position))) {
                    try {
                        Dialog dialog = new Dialog(NormalLiveTvStalker.this);
                        View dialogView = LayoutInflater.from(NormalLiveTvStalker.this)
                                .inflate(R.layout.pro_exit_dialog, null);
                        View okButton = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                        View cancelButton = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                        ((TextView) dialogView.findViewById(R.id.exit_head_tv))
                                .setText(getString(R.string.do_you_want_to_delete_cat));
                        TextView dialogName = (TextView) dialogView.findViewById(R.id.dialog_name);
                        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
                        dialogName.setText(getString(R.string.delete_dialog));
                        dialogIcon.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The OK button goes to DialogDismissClickListener with this activity and
                        // the dialog; cancel only dismisses.
                        okButton.setOnClickListener(new DialogDismissClickListener(NormalLiveTvStalker.this, dialog));
                        cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        dayText = (TextView) findViewById(R.id.vod_day);
        dateText = (TextView) findViewById(R.id.vod_date);
        timeText = (TextView) findViewById(R.id.vod_time);
        playerView = (PlayerView) findViewById(R.id.playerView);
        playerContainer = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingBar = (ProgressBar) findViewById(R.id.loading_text);
        liveStatusText = (TextView) findViewById(R.id.retrying_text);
        failText = (TextView) findViewById(R.id.stream_offline);
        // The category list starts focused, so the menu icon shows first.
        loadMenuIcon();
        // The player's built-in controller is off. Playback controls come from
        // controlBar and its buttons.
        playerView.setUseController(false);
        // configurePlayer needs playerView bound, since it sets the resize mode on it before
        // building the player.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        configurePlayer();
        categoryLabel = (TextView) findViewById(R.id.channels_category);
        channelsCountText = (TextView) findViewById(R.id.channels_count);
        categoryCounterText = (TextView) findViewById(R.id.cat_counter);
        programNameText = (TextView) findViewById(R.id.viewing_channel_program_name);
        programTimeText = (TextView) findViewById(R.id.viewing_channel_program_time);
        descriptionText = (TextView) findViewById(R.id.viewing_channel_desc);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        (shortEpgList = (ListView) findViewById(R.id.short_epg)).setFocusable(false);
        // epgAdapter and shortEpgList share the programs vector.
        EpgProgramAdapter programAdapter = epgAdapter = new EpgProgramAdapter(this, programs);
        shortEpgList.setAdapter(programAdapter);
        // timeUpdater runs 100 ms later, after the listeners below are attached.
        new Handler().postDelayed(timeUpdater, 100L);
        // A selection resets paging state, updates the labels, empties the previous lists and
        // starts or extends the channelLoader debounce.
        categoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // A new category resets all paging state: no page loading, no pages recorded,
                    // no restored genre awaiting its pages, first row selected and firstPage set,
                    // so the next load starts at the first page.
                    pageLoading = false;
                    loadedPages.clear();
                    hasLoadedGenre = false;
                    if (position == 0) {
                        arrowUpImage.setVisibility(View.GONE);
                    } else if (position == 8) {
                        arrowUpImage.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = 0;
                    firstPage = true;
                    categoryIndex = position;
                    categoryLabel.setText(categoryNames.get(position));
                    // The count reads "( 1 / 0 )" until the new category loads.
                    channelsCountText.setText("( 1 / 0 )");
                    // Genre rows clear the paged adapter's genre; FAVORITE and History rows clear
                    // the list adapter instead.
                    if (channels.size() > 0) {
                        // index 0 and 1 are FAVORITE and History
                        if (categoryIndex > 1) {
                            GenresJ namedGenre = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                            if (namedGenre != null) {
                                namedGenre.getChannels().clear();
                            }
                            channels.clear();
                            channelQueue.clear();
                            if (channelAdapter != null) {
                                channelAdapter.genre.getChannels().clear();
                                channelAdapter.genre.setTotalItems(0);
                                channelAdapter.notifyDataSetChanged();
                            }
                        } else {
                            channelQueue.clear();
                            channels.clear();
                            if (channelAdapter2 != null) {
                                channelAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                    // e.g. the 4th of 20 categories shows "( 4/20 )".
                    categoryCounterText.setText("( " + (position + 1) + "/" + categoryNames.size() + " )");
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")
                            || categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                        channelsCountText.setText("( 1 / " + channels.size() + " )");
                    }
                    // While sampleImage is visible a channelLoader chain is pending, so only the
                    // timestamp moves; otherwise a new chain starts and sampleImage marks it.
                    if (categorySelectedOnce) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            categoryShownAt = SystemClock.uptimeMillis();
                        } else {
                            isFullScreen = false;
                            new Handler().postDelayed(channelLoader, 100L);
                            categoryShownAt = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    categorySelectedOnce = true;
                } catch (Exception e) {
                    Log.e("exception", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        // Highlighting a row makes it current, updates the archive icons and counter, and fills
        // the preview with the first guide entry and the upcoming list.
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    currentChannel = channels.get(position);
                    ChannelDatum selected = currentChannel;
                    if (selected != null) {
                        // Archive 1 marks a channel with time shift; both the clock and archive
                        // icons show for it.
                        if (selected.getArchive() == 1) {
                            timeshiftClockImage.setVisibility(View.VISIBLE);
                            archiveIcon.setVisibility(View.VISIBLE);
                        } else {
                            timeshiftClockImage.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    selectedIndex = position;
                    // FAVORITE counts against M3uChannelManager.favChannelsNamesList, genres
                    // against the genre's total, and custom categories against the loaded list.
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / "
                                + M3uChannelManager.favChannelsNamesList.size() + " )");
                    } else if (!isBlockedCategory(categoryNames.get(categoryIndex))) {
                        GenresJ namedCategory = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                        if (namedCategory != null) {
                            channelsCountText.setText("( " + (selectedIndex + 1) + " / "
                                    + namedCategory.getTotalItems() + " )");
                        }
                    } else {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / " + channels.size() + " )");
                    }
                    if (currentChannel.getChannelEPG() != null
                            && !currentChannel.getChannelEPG().programs.isEmpty()) {
                        programNameText.setText(currentChannel.getChannelEPG().programs.get(0).name);
                        descriptionText.setText(currentChannel.getChannelEPG().programs.get(0).descr);
                        // Times are epoch seconds formatted to local wall-clock text and cut to
                        // HH:mm, e.g. "20:00 - 21:30".
                        String startTime = formatTime(formatEpochTime(currentChannel.getChannelEPG().programs.get(0).start_ts),
                                Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"));
                        programTimeText.setText(startTime + " - " + formatTime(formatEpochTime(currentChannel.getChannelEPG().programs.get(0).stop_ts),
                                Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                        // The single-channel updateProgress writes the percentage into the
                        // controller's progressBar.
                        updateProgress(NormalLiveTvStalker.this, currentChannel.getChannelEPG());
                        // the upcoming programs go to the short EPG list
                        programs.clear();
                        // The upcoming list starts at the second entry, since the first is shown
                        // above.
                        if (currentChannel.getChannelEPG().programs.size() > 1) {
                            for (int i = 1; i < currentChannel.getChannelEPG().programs.size(); i++) {
                                programs.add(currentChannel.getChannelEPG().programs.get(i));
                            }
                        }
                        epgAdapter.notifyDataSetChanged();
                    } else {
                        // Without guide data the preview fields and upcoming list are blanked.
                        programNameText.setText("");
                        descriptionText.setText("");
                        programTimeText.setText("");
                        programProgressBar.setProgress(0);
                        programs.clear();
                        if (epgAdapter != null) {
                            epgAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d("ARCHIVE", "onItemSelected Stalker: " + currentChannel.getArchive());
                    if (timeshiftClockImage != null) {
                        if (currentChannel.getArchive() == 0) {
                            timeshiftClockImage.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                        } else {
                            timeshiftClockImage.setVisibility(View.VISIBLE);
                            archiveIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        // A click plays the row's channel after the lock checks, or toggles fullscreen when it is
        // already playing.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // Ignored during the 900 ms after a long press.
                    if (!longPressActive) {
                        currentChannel = channels.get(position);
                        String tvGenreId = currentChannel.tvGenreId;
                        if (tvGenreId != null) {
                            GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                            // A censored genre prompts for the PIN only in category row 2.
                            if (genre != null && genre.censored.intValue() == 1 && categoryIndex == 2) {
                                promptUnlockChannel(false);
                                return;
                            }
                        }
                        // Locked channels are matched by cachedVersion plus name.
                        if (blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                            promptUnlockChannel(false);
                            return;
                        }
                        // First play of the session: full retry budget and no snapshot.
                        if (playingChannel == null) {
                            clickMode = PortalUtils.maxRetries;
                            playingChannel = channels.get(position);
                            currentChannel = channels.get(position);
                            playChannel(channels.get(position));
                        } else {
                            // clicking the playing channel again
                            if (channels.get(position).getId().equalsIgnoreCase(playingChannel.getId())) {
                                toggleFullscreen();
                                return;
                            }
                            // A different channel resets the retry budget and snapshots the list,
                            // genre and total for zapping.
                            clickMode = PortalUtils.maxRetries;
                            playingChannel = channels.get(position);
                            currentChannel = channels.get(position);
                            categoryChannels.clear();
                            categoryChannels.addAll(channels);
                            currentGenre = channelAdapter.genre;
                            playingCount = channelAdapter.getCount();
                            playChannel(channels.get(position));
                            // Redraws the rows so the playing-channel colour moves.
                            channelAdapter.notifyDataSetChanged();
                        }
                        // in History the played channel moves to the top
                        if (categoryIndex != 1 || channels.indexOf(currentChannel) == 0) {
                            return;
                        }
                        // In History the played channel swaps with row 0 and row 0 is selected.
                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                        if (channelAdapter2 == null) {
                            return;
                        }
                        channelAdapter2.notifyDataSetChanged();
                        channelList.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Left opens the side menu and checks blockage, right moves to the first channel, and
        // channel up and down jump to the first and last category. Each branch returns false, so
        // the list still handles the key.
        categoryListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // DPAD_LEFT
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenu(NormalLiveTvStalker.this);
                        checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // DPAD_RIGHT
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        channelList.setSelection(0);
                        channelList.requestFocus();
                        loadGroupsIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // PAGE_UP
                if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        categoryListView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // PAGE_DOWN
                if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // e.g. 20 categories select row 19.
                        int size = categoryNames.size();
                        categoryListView.setSelection(size - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Left returns to the categories, right enters fullscreen and opens the week guide, up and
        // down start the short-guide debounce, and F10 toggles the favourite of the highlighted
        // row.
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    categoryListView.requestFocus();
                    loadMenuIcon();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    toggleFullscreen();
                    loadWeekEpg();
                }
                // DPAD_DOWN
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        lastKeyAction = keyDownAction;
                        // A visible epgSampleImage means a keyRepeatRunnable chain is pending, so
                        // only the timestamp moves; otherwise a new chain starts.
                        if (epgSampleImage.getVisibility() == View.VISIBLE) {
                            lastKeyPressTime = SystemClock.uptimeMillis();
                        } else {
                            epgPreviewDone = false;
                            backgroundHandler.postDelayed(keyRepeatRunnable, 100L);
                            lastKeyPressTime = SystemClock.uptimeMillis();
                            epgSampleImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // DPAD_UP
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        lastKeyAction = keyUpAction;
                        if (epgSampleImage.getVisibility() == View.VISIBLE) {
                            lastKeyPressTime = SystemClock.uptimeMillis();
                            return false;
                        }
                        epgPreviewDone = false;
                        backgroundHandler.postDelayed(keyRepeatRunnable, 100L);
                        lastKeyPressTime = SystemClock.uptimeMillis();
                        epgSampleImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // toggleFavorite gets the highlighted row index.
                if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        toggleFavorite(NormalLiveTvStalker.this, selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // In History a long press removes the channel from history; elsewhere it opens a dialog
        // with favourite, add-to-category, record, lock and vlc_btn buttons.
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // suppresses the click that follows a long press
                longPressActive = true;
                // The flag drops again after 900 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        longPressActive = false;
                    }
                }, 900L);
                NormalLiveTvStalker stalker = NormalLiveTvStalker.this;
                if (categoryIndex == 1) {
                    // long press in History removes the channel
                    historyDb.removeChannel(PortalUtils.cachedVersion, currentChannel);
                    // The list and queue are reloaded from the database so the removed row
                    // disappears.
                    channels.clear();
                    channelQueue.clear();
                    channels.addAll(historyDb.loadChannelDatums(PortalUtils.cachedVersion));
                    channelQueue.addAll(channels);
                    channelAdapter2.notifyDataSetChanged();
                } else {
                    try {
                        Dialog dialog = new Dialog(stalker);
                        View dialogView = LayoutInflater.from(stalker)
                                .inflate(R.layout.record_fvrt_dialog, null);
                        AppCompatButton favouriteButton = (AppCompatButton) dialogView.findViewById(R.id.favourite_btn);
                        AppCompatButton addToButton = (AppCompatButton) dialogView.findViewById(R.id.add_to_btn);
                        View recordButton = (AppCompatButton) dialogView.findViewById(R.id.record_btn);
                        AppCompatButton lockButton = (AppCompatButton) dialogView.findViewById(R.id.lock_btn);
                        View vlcButton = (AppCompatButton) dialogView.findViewById(R.id.vlc_btn);
                        // The lock button reads unlock when cachedVersion plus name is locked.
                        lockButton.setText(blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())
                                ? stalker.getString(R.string.unlock_channel)
                                : stalker.getString(R.string.lock_channel));
                        RelativeLayout customCategoryLayout = (RelativeLayout) dialogView.findViewById(R.id.custom_cat_layout);
                        ListView customCategoryList = (ListView) dialogView.findViewById(R.id.custom_categories_list);
                        customCategories.clear();
                        customCategories.addAll(categoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));
                        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(customCategories);
                        customCategoryList.setAdapter(categoriesAdapter);
                        // Choosing a custom category adds the channel to it through
                        // AddChannelToCategoryItemClickListener.
                        customCategoryList.setOnItemClickListener(new AddChannelToCategoryItemClickListener(stalker, categoriesAdapter, dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vlcButton.setOnClickListener(new PlayChannelClickListener2(stalker, dialog));
                        addToButton.setOnFocusChangeListener(new FocusHighlightListener(customCategoryLayout, addToButton));
                        recordButton.setOnFocusChangeListener(new HideOnFocusListener3(customCategoryLayout));
                        addToButton.setOnKeyListener(new FocusMoveKeyListener(favouriteButton, addToButton));
                        // The favourite button gets the row position.
                        favouriteButton.setOnClickListener(new StalkerDialogClickListener(stalker, dialog, position));
                        lockButton.setOnClickListener(new ChannelLockClickListener4(stalker, dialog));
                        recordButton.setOnClickListener(new LiveTvStalkerClickListener(stalker, dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Loads the account profile in the background, then rebuilds favourites and shows the
        // full-size player.
        new ChannelLoadTask().execute(new Void[0]);
    }
    public EditText searchEdit;
    public TextView channelNameText2;
    public AppCompatButton videoButton;

    /**
     * Stops the loops and player, removes pending key and loading posts, and unregisters the three
     * receivers.
     */
    @Override
    public final void onDestroy() {
        // The clock and progress loops test this flag before re-posting.
        this.destroyed = true;
        this.isControlsHidden = false;
        SimpleExoPlayer dZPlayer = this.player;
        dZPlayer.stop();
        dZPlayer.release();
        this.hideHandler.removeCallbacks(this.hideRunnable);
        this.backgroundHandler.removeCallbacks(this.keyRepeatRunnable);
        unregisterReceiver(this.networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.timeShiftReceiver);
        super.onDestroy();
        this.homeKeyMonitor.unregister();
    }

    /**
     * Handles style switching, menus, fullscreen, Back and fullscreen zapping, then passes every
     * key that reaches the end to handleKeyEvent and the default handler.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each style key saves the style and replaces this screen with that style's live screen.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(NormalLiveTvStalker.this, ModernLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));
            Intent classicIntent = new Intent(NormalLiveTvStalker.this, ClassicLiveTvStalker.class);
            startActivity(classicIntent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(NormalLiveTvStalker.this, FormalLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                Intent intent = new Intent(NormalLiveTvStalker.this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            } catch (Exception exception) {
                Intent intent = new Intent(NormalLiveTvStalker.this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F4 shows the network speed dialog.
            PortalUtils.showNetworkSpeedDialog(NormalLiveTvStalker.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(NormalLiveTvStalker.this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Zoom-in reconnects the saved portal.
            PortalUtils.reconnectSavedPortal(NormalLiveTvStalker.this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The centre key in fullscreen leaves fullscreen during live playback; during time
            // shift it only shows the controls and restarts the hide timer.
            if (isFullscreen) {
                if (!isBroadcastBusy) {
                    toggleFullscreen();
                } else {
                    updateControls();
                    scheduleRefresh();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes the recording panel, during time shift asks whether to leave it,
            // and otherwise toggles fullscreen.
            if (menuPanel.getVisibility() == View.VISIBLE) {
                menuPanel.setVisibility(View.GONE);
            } else if (isFullscreen && isBroadcastBusy) {
                try {
                    final Dialog dialog;
                    dialog = new Dialog(NormalLiveTvStalker.this);
                    View dialogView = LayoutInflater.from(NormalLiveTvStalker.this).inflate(R.layout.pro_exit_dialog, null);
                    TextView heading = (TextView) dialogView.findViewById(R.id.exit_head_tv);
                    AppCompatButton buttonYes = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                    AppCompatButton buttonNo = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                    heading.setText(getString(R.string.exit_timeshift));

                    TextView dialogName = (TextView) dialogView.findViewById(R.id.dialog_name);
                    ImageView iconImg = (ImageView) dialogView.findViewById(R.id.icon);
                    dialogName.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    buttonYes.setOnClickListener(new StalkerRefreshClickListener(NormalLiveTvStalker.this, dialog));
                    buttonNo.setOnClickListener(new DismissDialogListener2(dialog));

                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                toggleFullscreen();
            }

            // Returning true here skips handleKeyEvent and the default Back handling in
            // super.onKeyDown.
            return true; // Return true to indicate that the event was handled

        }
        //**FOR PLAY NEXT CHANNEL **//
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

                // With the seek controls shown, the first press focuses the seek bar instead of
                // zapping.
                if (bottomBar2.getVisibility() == View.VISIBLE && infoLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();
                } else {
                    // Zapping is off during time shift.
                    if (!isBroadcastBusy) {
                        failText.setVisibility(View.INVISIBLE);
                        favoriteIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        qualityIcon.setVisibility(View.INVISIBLE);
                        bottomBar2.setVisibility(View.GONE);
                        // Channel up moves to the next entry of categoryChannels.
                        if (this.playingChannel != null) {
                            // If the user browsed to another genre, the playing genre is first
                            // restored from categoryChannels and shown again in the adapter.
                            // playingCount is stored as its total count. loadedPages is cleared
                            // because its page numbers belonged to the other genre.
                            if (currentGenre != null && !currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                currentCategory = currentGenre;
                                currentGenre.setTotalItems(playingCount);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(categoryChannels);
                                channelAdapter.genre = currentGenre;
                                channelAdapter.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                loadedPages.clear();
                            }


                            // One past the playing channel; indexOf uses the snapshot, not the
                            // list on screen.
                            int index = categoryChannels.indexOf(this.playingChannel) + 1;
                            // Favourites and History are not paged.
                            if (categoryIndex != 0 && categoryIndex != 1) {
                                // at the end of the loaded list, request the next page of 14 channels
                                if (index == categoryChannels.size() &&
                                        index < channelAdapter.genre.getTotalItems() &&
                                        !this.pageLoading) {

                                    // Pages hold 14 channels: with 14 loaded and the 14th playing,
                                    // index is 14 and page 2 is requested; a genre of 30 items
                                    // allows pages up to 3 (30 / 14 + 1).
                                    int pageNumber = (index / 14) + 1;
                                    if (!loadedPages.contains(pageNumber)) {
                                        loadedPages.add(pageNumber);
                                        if (pageNumber <= channelAdapter.genre.getTotalItems() / 14 + 1 && pageNumber > 1) {
                                            pageLoading = true;
                                            loadChannelsForGenre(pageNumber, currentCategory);
                                        }
                                    }
                                }
                            }


                            // While the next page is still loading, index equals the loaded size
                            // and nothing plays on this press.
                            if (index < categoryChannels.size()) {
                                // Locked channels go through the PIN dialog instead.
                                if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                    promptUnlockSelectChannel(index);
                                    return true;
                                } else {
                                    currentChannel = categoryChannels.get(index);
                                    playingChannel = categoryChannels.get(index);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (playingChannel != null) {
                                        playChannel(playingChannel);

                                        // The hide timer is cancelled before the controls show for
                                        // the new channel.
                                        epgHandler.removeCallbacks(hideControlsTask);
                                        updateControls();
                                        // The text of categoryLabel is copied into clockText2
                                        // before the new name is set.
                                        ViewHelpers.copyText(categoryLabel, clockText2);
                                        channelNameText.setText(playingChannel.getName());
                                        // Absolute logo URLs load directly, relative names are
                                        // built on the portal's first path segment under
                                        // /misc/logos/320/, and a missing logo shows placefinal2.
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            BaseRequestOptions requestCreator;
                                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                                requestCreator = Glide.with(this).load(playingChannel.getLogo());
                                            } else {
                                                int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                                ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                                requestCreator = Glide.with(this).load(logoPath);
                                            }
                                            ((RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) requestCreator.error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2))
                                                    .into(channelLogoView2);
                                        } else {
                                            ((RequestBuilder<Drawable>) Glide.with(this)
                                                    .load(R.drawable.placefinal2))
                                                    .into(channelLogoView2);
                                        }
                                        // The info bar hides 3 s after each zap.
                                        autoHideHandler.removeCallbacks(autoHideTask);
                                        autoHideHandler.postDelayed(autoHideTask, 3000);

                                    }
                                }
                            }
                        }
                    }
                }
            }

        // D-pad up in fullscreen zaps forward like channel up.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            if (bottomBar2.getVisibility() == View.VISIBLE && infoLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    qualityIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);
                    if (this.playingChannel != null) {
                        if (currentGenre != null && !currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                            currentCategory = currentGenre;
                            currentGenre.setTotalItems(playingCount);
                            currentGenre.getChannels().clear();
                            currentGenre.getChannels().addAll(categoryChannels);
                            channelAdapter.genre = currentGenre;
                            channelAdapter.notifyDataSetChanged();
                            Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                            Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                            loadedPages.clear();
                        }


                        int index = categoryChannels.indexOf(this.playingChannel) + 1;
                        if (categoryIndex != 0 && categoryIndex != 1) {
                            // at the end of the loaded list, request the next page of 14 channels
                            if (index == categoryChannels.size() &&
                                    index < channelAdapter.genre.getTotalItems() &&
                                    !this.pageLoading) {

                                int pageNumber = (index / 14) + 1;
                                if (!loadedPages.contains(pageNumber)) {
                                    loadedPages.add(pageNumber);
                                    if (pageNumber <= channelAdapter.genre.getTotalItems() / 14 + 1 && pageNumber > 1) {
                                        pageLoading = true;
                                        loadChannelsForGenre(pageNumber, currentCategory);
                                    }
                                }
                            }
                        }


                        if (index < categoryChannels.size()) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }
                                if (playingChannel != null) {
                                    playChannel(playingChannel);

                                    epgHandler.removeCallbacks(hideControlsTask);
                                    updateControls();
                                    ViewHelpers.copyText(categoryLabel, clockText2);
                                    channelNameText.setText(playingChannel.getName());
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        BaseRequestOptions requestCreator;
                                        if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                            requestCreator = Glide.with(this).load(playingChannel.getLogo());
                                        } else {
                                            int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                            ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                            requestCreator = Glide.with(this).load(logoPath);
                                        }
                                        ((RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) requestCreator.error(R.drawable.placefinal2))
                                                .placeholder(R.drawable.placefinal2))
                                                .into(channelLogoView2);
                                    } else {
                                        ((RequestBuilder<Drawable>) Glide.with(this)
                                                .load(R.drawable.placefinal2))
                                                .into(channelLogoView2);
                                    }
                                    autoHideHandler.removeCallbacks(autoHideTask);
                                    autoHideHandler.postDelayed(autoHideTask, 3000);

                                }
                            }
                        }
                    }
                }
            }
        }

        // Channel down moves to the previous entry; no page request is needed going backwards.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            if (bottomBar2.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                audioButton.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    qualityIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);

                    if (playingChannel != null) {
                        int index = categoryChannels.indexOf(this.playingChannel) - 1;

                        // At the first entry nothing happens.
                        if (index >= 0) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                // Here the playing genre is restored after the lock check.
                                if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                    currentCategory = currentGenre;
                                    currentGenre.setTotalItems(playingCount);
                                    currentGenre.getChannels().clear();
                                    currentGenre.getChannels().addAll(categoryChannels);
                                    channelAdapter.genre = currentGenre;
                                    channelAdapter.notifyDataSetChanged();
                                    loadedPages.clear();
                                }

                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                                playChannel(playingChannel);

                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();
                                ViewHelpers.copyText(categoryLabel, clockText2);
                                channelNameText.setText(playingChannel.getName());

                                if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                    BaseRequestOptions requestCreator;
                                    if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                        requestCreator = Glide.with(this).load(playingChannel.getLogo());
                                    } else {
                                        int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                        StringBuilder logoUrlBuilder = new StringBuilder();
                                        ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                        AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                        ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                        String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                        requestCreator = Glide.with(this).load(logoPath);
                                    }
                                    ((RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) requestCreator.error(R.drawable.placefinal2))
                                            .placeholder(R.drawable.placefinal2))
                                            .into(channelLogoView2);
                                } else {
                                    ((RequestBuilder<Drawable>) Glide.with(this)
                                            .load(R.drawable.placefinal2))
                                            .into(channelLogoView2);
                                }
                                autoHideHandler.removeCallbacks(autoHideTask);
                                autoHideHandler.postDelayed(autoHideTask, 3000);
                            }
                        }
                    }
                }
            }
        }
        // D-pad down in fullscreen zaps backwards like channel down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            if (bottomBar2.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                audioButton.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    qualityIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);

                    if (playingChannel != null) {
                        int index = categoryChannels.indexOf(this.playingChannel) - 1;

                        if (index >= 0) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                    currentCategory = currentGenre;
                                    currentGenre.setTotalItems(playingCount);
                                    currentGenre.getChannels().clear();
                                    currentGenre.getChannels().addAll(categoryChannels);
                                    channelAdapter.genre = currentGenre;
                                    channelAdapter.notifyDataSetChanged();
                                    loadedPages.clear();
                                }

                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                                playChannel(playingChannel);

                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();
                                ViewHelpers.copyText(categoryLabel, clockText2);
                                channelNameText.setText(playingChannel.getName());

                                if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                    BaseRequestOptions requestCreator;
                                    if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                        requestCreator = Glide.with(this).load(playingChannel.getLogo());
                                    } else {
                                        int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                        StringBuilder logoUrlBuilder = new StringBuilder();
                                        ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                        AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                        ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                        String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                        requestCreator = Glide.with(this).load(logoPath);
                                    }
                                    ((RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) requestCreator.error(R.drawable.placefinal2))
                                            .placeholder(R.drawable.placefinal2))
                                            .into(channelLogoView2);
                                } else {
                                    ((RequestBuilder<Drawable>) Glide.with(this)
                                            .load(R.drawable.placefinal2))
                                            .into(channelLogoView2);
                                }
                                autoHideHandler.removeCallbacks(autoHideTask);
                                autoHideHandler.postDelayed(autoHideTask, 3000);
                            }
                        }
                    }
                }
            }
        }

        // Left in fullscreen: seekable content shows the controls; a live channel with archive
        // opens the week guide unless a control button has focus, and one without archive shows a
        // toast.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            try {
                if (this.player.getDuration() > 0) {
                    updateControls();
                    scheduleRefresh();
                } else if (playingChannel != null) {
                    if (!isBroadcastBusy) {
                        if (!screenSizeButton.hasFocus() && !audioButton.hasFocus() && !buttonR1.hasFocus()) {
                            if (playingChannel.getArchive() > 0) {
                                loadWeekEpg();
                            } else {
                                Toast.makeText(NormalLiveTvStalker.this, "No Archive Available", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Right in fullscreen shows the controls and restarts the hide timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            try {
                updateControls();
                scheduleRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Keys that did not return above also go to handleKeyEvent.
        handleKeyEvent(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by onPause so onResume builds a new player even when nothing was playing.
     */
    private boolean playerReleased = false;

    /**
     * The player is released on every pause; onResume builds a new one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.player.stop();
        this.player.release();
        playerReleased = true;
    }


    /**
     * Writes the elapsed percentage of the first programme into progressBar, starting from its
     * "time" text; e.g. start 20:00, now 20:30 and duration 3600 s give 30 / 60 × 100 = 50.
     */
    public static void updateProgress(NormalLiveTvStalker context, ChannelEPG model) {

        try {
            if (!model.programs.isEmpty()) {
                Date now = new Date();

                Date startDate = context.dateTimeFormat.parse(model.programs.get(0).time);
                long msec = now.getTime() - startDate.getTime();
                long sec = msec / 1000;
                long minutes = sec / 60;
                // duration is in seconds and is divided by 60 before the percentage.
                Double d = (double) minutes / (model.programs.get(0).duration / 60) * 100.0;
                // Values above 100 are capped; a programme that has not started gives a negative
                // value, which the progress bar shows as empty.
                if (d.intValue() > 100) {
                    context.progressBar.setProgress(100);
                } else
                    context.progressBar.setProgress(d.intValue());
            }

        } catch (Exception exception) {
            Log.e("exp", exception.getMessage());
        }
    }
    /**
     * The DefaultTrackSelector built in configurePlayer; selectTrack sets overrides on it and
     * onRenderedFirstFrame reads its mapped tracks.
     */
    public DefaultTrackSelector downloadManager;
    public TextView channelTitleText;
    public ImageView infoIcon;
    public TextView liveStatusText;
    /**
     * Latest genre page request; a new genre cancels it first.
     */
    public Call<Channel> channelRequest;
    public TextView infoLabel;
    public ImageView editIcon;
    public ImageView qualityIcon;

    /**
     * Toggles the favourite state of the current channel and refreshes the favourite ids and the
     * list. Channels of censored genres, and categories whose label contains adult, are left
     * alone.
     */
    public static void toggleFavorite(NormalLiveTvStalker stalker, int position) {
        try {
            String tvGenreId = stalker.currentChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                if (genre != null && genre.censored == 1) {
                    return;
                }
            }

            if (stalker.categoryLabel.getText().toString().toLowerCase().contains("adult")
                    || stalker.categoryLabel.getText().toString().toLowerCase().contains("adults")) {
                return;
            }

            if (stalker.channelStore != null) {
                int channelId = Integer.parseInt(stalker.currentChannel.getId());

                // A stored id removes the row at position; otherwise currentChannel is added.
                if (stalker.channelStore.containsChannel(channelId, PortalUtils.cachedVersion)) {

                    stalker.channelStore.removeChannel(
                            PortalUtils.cachedVersion,
                            stalker.channels.get(position)
                    );

                    Toast.makeText(stalker, "Removed From Favorites.", Toast.LENGTH_LONG).show();

                } else {

                    stalker.channelStore.addChannel(
                            PortalUtils.cachedVersion,
                            stalker.currentChannel
                    );

                    Toast.makeText(stalker.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                }

                // The id list behind the favourite icons is rebuilt from the store.
                StalkerChannelManager.favChannelsIdList.clear();

                for (int i = 0; i < stalker.channelStore.getChannels(PortalUtils.cachedVersion).size(); i++) {
                    StalkerChannelManager.favChannelsIdList.add(
                            Integer.parseInt(
                                    ((ChannelDatum) stalker.channelStore.getChannels(PortalUtils.cachedVersion).get(i)).getId()
                            )
                    );
                }

                // In FAVORITE the list is reloaded so removals disappear; elsewhere only the icons
                // redraw.
                if (stalker.categoryIndex == 0) {
                    stalker.channels.clear();
                    stalker.channels.addAll(stalker.channelStore.getChannels(PortalUtils.cachedVersion));

                    stalker.channelAdapter2.notifyDataSetChanged();
                } else {
                    stalker.channelAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the genre list; GenresLoadCallback3 handles the reply, and a failure before
     * enqueueing ends the loading state.
     */
    public static void loadGenres(NormalLiveTvStalker stalker) {
        try {
            // Same cookie layout as the other portal requests here.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            // The base URL is the portal URL without its last path segment.
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery;

            service.getVodGenres(
                    url,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new GenresLoadCallback3(stalker));

        } catch (Exception e) {
            stalker.stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Requests the archive table of the playing channel for one day; ArchiveEpgCallback receives
     * ctr, the day and the week list.
     */
    public static void loadArchiveEpg(int ctr, EpgWeekJsData epgWeekJsData, NormalLiveTvStalker context, List epgList) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery;

            // ctr is sent as the page, and fMysql is the day value from the portal's week listing.
            service.getEpgTable(
                    url,
                    context.playingChannel.id,
                    epgWeekJsData.fMysql,
                    ctr,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new ArchiveEpgCallback(ctr, epgWeekJsData, context, epgList));

        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Same percentage as the single-channel form, stored on the channel for its list row instead
     * of a view.
     */
    public static void updateProgress(NormalLiveTvStalker stalker, ChannelEPG channelEPG, ChannelDatum channelDatum) {
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    Date start = stalker.dateTimeFormat.parse(channelEPG.programs.get(0).time);
                    Double percent = (double) ((new Date().getTime() - start.getTime()) / 1000L / 60L)
                            / (channelEPG.programs.get(0).duration / 60) * 100.0;
                    if (percent.intValue() > 100) {
                        channelDatum.setChCurrentProgramProgress(100);
                    } else {
                        channelDatum.setChCurrentProgramProgress(percent.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Progress of the first programme from 12-hour clock texts only, written to
     * programProgressBar.
     */
    public static void updateSeekProgress(NormalLiveTvStalker stalker, ChannelEPG channelEPG) {
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    // t_time is the start as text in the same hh:mm aa form.
                    String startText = String.valueOf(channelEPG.programs.get(0).t_time);
                    String nowText = stalker.timeFormat.format(calendar.getTime());
                    // Both texts parse to times on the same day, so a start before midnight with a
                    // current time after it needs the second branch.
                    Date start = stalker.timeFormat.parse(startText);
                    Date now = stalker.timeFormat.parse(nowText);
                    int progress;
                    // The second branch runs only for a PM start with an AM current time; in a
                    // locale whose marker text holds neither form, the first branch always runs.
                    if (!startText.contains("PM") && !startText.contains("pm") || !nowText.contains("AM") && !nowText.contains("am")) {
                        long diff = now.getTime() - start.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        long elapsed = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                        // computeProgress gets duration and elapsed time both in milliseconds.
                        progress = PortalUtils.computeProgress(channelEPG.programs.get(0).duration * 1000, elapsed * 1000L);
                    } else {
                        // The program started before midnight and it is now after midnight
                        long diff = start.getTime() - now.getTime();
                        // e.g. start 11:30 PM and now 12:15 AM parse to 23:30 and 00:15; start
                        // minus now is 23 h 15 min, and 86400 − 83700 gives 2700 s, 45 minutes
                        // elapsed.
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        Log.e("diff", hours + ":" + minutes + ":" + seconds);
                        long elapsed = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
                        progress = PortalUtils.computeProgress(channelEPG.programs.get(0).duration * 1000, elapsed * 1000L);
                    }
                    stalker.programProgressBar.setProgress(progress);
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Builds a new ExoPlayer with adaptive track selection, sets the view's resize mode from the
     * saved screen ratio and attaches listeners for errors, state changes and the first rendered
     * frame; called from onCreate and after a pause.
     */
    public final void configurePlayer() {
        AdaptiveTrackSelection.Factory httpConfigBuilder = new AdaptiveTrackSelection.Factory();
        downloadManager = new DefaultTrackSelector(httpConfigBuilder);
        DefaultLoadControl playbackOptions = new DefaultLoadControl();
        DefaultRenderersFactory downloadTracker = new DefaultRenderersFactory(this);
        // Fit, fill, zoom, fixed width and fixed height map to the matching resize modes; any
        // other value uses fill.
        if (SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.zoom_the_screen))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fixed_width))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fixed_height))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
        else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }

        // The player is built but not attached to playerView here; playChannel attaches it.
        player = new SimpleExoPlayer.Builder(this, downloadTracker).setTrackSelector(this.downloadManager).setLoadControl(playbackOptions).build();

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline playbackTimeline, int i) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException playbackError) {
                // An error shows the overlay with the retrying text.
                playerContainer.setVisibility(View.VISIBLE);
                liveStatusText.setVisibility(View.VISIBLE);

                loadingBar.setVisibility(View.INVISIBLE);
                failText.setVisibility(View.INVISIBLE);


                // During time shift the live channel is played again at once; otherwise
                // retryRunnable replays after 3 s.
                if (isBroadcastBusy) {
                    Toast.makeText(NormalLiveTvStalker.this, "Unable to Play Catchup Program " + "Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(playingChannel);
                } else {
                    handler.postDelayed(retryRunnable, 3000L);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // A retry is queued 30 s into buffering; reaching READY first removes it.
                        handler.postDelayed(retryRunnable, 30000L);
                        break;
                    case Player.STATE_READY:
                        // READY removes every pending retry post and hides the overlay.
                        handler.removeCallbacks(retryRunnable);

                        playerContainer.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);

                        liveStatusText.setVisibility(View.INVISIBLE);

                        failText.setVisibility(View.INVISIBLE);
                        try {

                            if (player.getVideoFormat() != null) {
                                qualityIcon.setVisibility(View.VISIBLE);
                                // resolutionLabel classifies the video height; "white" shows the
                                // SD icon, and an unmatched label leaves the previous icon.
                                String quality = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                                if (quality.equals("white")) {
                                    qualityIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (quality.equals("hd")) {
                                    qualityIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (quality.equals("fullhd")) {
                                    qualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (quality.equals("4k")) {
                                    qualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case Player.STATE_ENDED:
                        // An ended stream is retried after 30 s with the overlay shown.
                        handler.postDelayed(retryRunnable, 30000L);

                        loadingBar.setVisibility(View.INVISIBLE);
                        playerContainer.setVisibility(View.VISIBLE);
                        liveStatusText.setVisibility(View.VISIBLE);

                        failText.setVisibility(View.INVISIBLE);


                        break;
                    default:
                        break;
                }
            }

        });
        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                // Track lists are filled from the selector's mapping once the first frame is
                // drawn; playChannel cleared them before.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = downloadManager.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        TrackGroupArray rendererTrackGroup = mappedTrackInfo.getTrackGroups(i);
                        for (int trackGroupIndex = 0; trackGroupIndex < rendererTrackGroup.length; trackGroupIndex++) {
                            TrackGroup group = rendererTrackGroup.get(trackGroupIndex);
                            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                                Format format = group.getFormat(trackIndex);
                                // Audio entries carry the format label, video entries the format
                                // id, and text entries the label, skipping CEA-608 captions.
                                switch (player.getRendererType(i)) {
                                    case C.TRACK_TYPE_AUDIO:
                                        audioTracks.add(new ExoTrackClass(trackGroupIndex, rendererTrackGroup, i, format.label));
                                        break;
                                    case C.TRACK_TYPE_VIDEO:
                                        videoTracks.add(new ExoTrackClass(trackGroupIndex, rendererTrackGroup, i, String.valueOf(format.id)));
                                        break;
                                    case C.TRACK_TYPE_TEXT:
                                        if (!format.sampleMimeType.equals("application/cea-608")) {
                                            subtitleTracks.add(new ExoTrackClass(trackGroupIndex, rendererTrackGroup, i, format.label));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // The subtitle icon shows from two subtitle tracks on, counted before the
                    // entry below is added.
                    if (subtitleTracks.size() > 1) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                    } else {
                        favoriteIcon.setVisibility(View.INVISIBLE);
                    }
                    if (subtitleTracks.size() > 0) {
                        // A "disable" entry with group -1 goes first; selectTrack treats -1 as
                        // clearing the override.
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });
    }

    /**
     * Asks the app's API whether this device's MAC is blocked; status "404" shows the block dialog
     * and other statuses are logged.
     */
    public final void checkBlockage() {
        OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        String macAddress = PortalUtils.readMacAddress(NormalLiveTvStalker.this);
        onAirApi.checkBlockage(macAddress).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse
                    (Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // A missing body throws inside the try and is only logged.
                    if (!(response.body().getStatus() == null)) {
                        if (!response.body().getStatus().isEmpty()) {
                            if (response.body().getStatus().equals("404")) {
                                PortalUtils.showProBlockDialog(NormalLiveTvStalker.this);
                            } else {
                                Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                Log.e("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Requests one page of a genre's channels and keeps the call in channelRequest so a later
     * genre can cancel it; ChannelPageCallback2 receives the genre and the page.
     */
    public final void loadChannelsForGenre(int page, GenresJ category) {


        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;

            channelRequest = service.getChannelsByGenre(
                    url,
                    category.getId(),
                    page,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    PortalUtils.stalkerBaseUrl,
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            );

            channelRequest.enqueue(new ChannelPageCallback2(this, category, page));

        } catch (Exception e) {
            // A failure before enqueueing frees page loading and ends the loading state.
            pageLoading = false;
            stopLoading();
            e.printStackTrace();
        }
    }

    public final String formatEpochTime(long epoch) {


        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The guide gives epoch seconds while Date expects milliseconds; the text is formatted in
        // the default time zone.
        Date currenTimeStamp = new Date(epoch * 1000);
        return sdf.format(currenTimeStamp);
    }

    /**
     * Requests the short guide of one channel and hands the reply, the channel and the time format
     * to EpgResponseCallback; an exception here is dropped without a trace.
     */
    public final void fetchChannelUrl(ChannelDatum channel, SimpleDateFormat format) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            // This request uses buildRetrofit rather than buildGsonRetrofit; loadEpg makes the
            // same call and reads its body as a String.
            StalkerApi service = PortalUtils.buildRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery;

            service.getChannelUrl(
                    url,
                    channel.id,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new EpgResponseCallback(channel, this, format));

        } catch (Exception e) {
        }
    }


    /**
     * True when any network reported by the system is in the CONNECTED state.
     */
    public final boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null)
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
        }
        return result;
    }

    /**
     * The saved locale is applied to the incoming context before it becomes this screen's base.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * True when the name belongs to a custom live category for the current portal type and
     * cachedVersion; each call queries the database.
     */
    public final boolean isBlockedCategory(String category) {
        return categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(category);
    }

    /**
     * Rebuilds aspectRatios with one entry per sortOrder value, in that order, each with -1 as its
     * second argument.
     */
    public final void rebuildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < sortOrder.size(); i++) {
                aspectRatios.add(new AspectRatio(sortOrder.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the current category to the recent list, skipping adult, censored and blocked entries
    public final void recordRecent(String streamUrl) {
        // The argument is the channel name passed by playChannel.
        try {
            if (lastChannelStore != null) {
                int index = categoryIndex;
                // Portal genre rows save currentCategory; rows 0 to 2 and custom categories save
                // the playing channel's own genre from numberMap.
                if (index != 0 && index != 1 && index != 2 && !isBlockedCategory(categoryNames.get(index))) {
                    if (currentCategory.getId() != null && currentCategory.getTitle() != null && streamUrl != null
                            && !currentCategory.getTitle().toLowerCase().contains("adult")
                            && !currentCategory.getTitle().toLowerCase().contains("adults")
                            && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        lastChannelStore.saveRecent(
                                currentCategory.getId(),
                                currentCategory.getTitle(),
                                streamUrl
                        );
                    }
                } else {
                    // Censored genres and locked channels are not saved.
                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (genre != null && genre.censored != 1
                            && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        lastChannelStore.saveRecent(
                                genre.getId(),
                                genre.getTitle(),
                                streamUrl
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live_stream_info_part of the fullscreen info bar.
     */
    public RelativeLayout controlLayoutK;
    public AppCompatButton buttonQ1, buttonR1;

    /**
     * Requests the short guide for fullscreen live playback and fills the info bar with the
     * playing channel, its genre, the current and next programmes and the progress; every outcome
     * shows the controls and restarts the hide timer.
     */
    public final void loadEpg(final ChannelDatum channel) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            ((StalkerApi) PortalUtils.buildRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class)).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        channelNameText.setText(playingChannel.getName());
                        // clockText2 takes currentGenre's title; a null genre throws here and the
                        // catch shows no info.
                        clockText2.setText(currentGenre.getTitle());

                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                Glide.with(NormalLiveTvStalker.this).load(playingChannel.getLogo()).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(channelLogoView2);
                            } else {
                                // Relative logo path: build it from the portal's scheme, host and first path segment
                                String l = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                                // e.g. a portal path /p/server/load.php gives index 2 and the
                                // segment "p".
                                int i = l.indexOf("/", 1);
                                String portal = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, i) + "/misc/logos/" + "320" + "/" + playingChannel.getLogo();
                                Glide.with(NormalLiveTvStalker.this).load(portal).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(channelLogoView2);
                            }
                        }else{
                            Glide.with(NormalLiveTvStalker.this).load(R.drawable.placefinal2).into(channelLogoView2);
                        }


                        // An empty body hides the info part and shows no info for both programmes.
                        if (response.body() == null || response.body().isEmpty()) {
                            controlLayoutK.setVisibility(View.GONE);
                            currentProgramName.setText(getString(R.string.no_info));
                            durationText2.setText(getString(R.string.no_info));
                            currentProgramTime.setText("");
                            clockText.setText("");
                            progressBar.setProgress(0);
                            updateControls();
                        } else {
                            // The body is JSON text parsed into a ChannelEPG.
                            ChannelEPG epg = ChannelEPG.fromJSON(new JSONObject(response.body()));

                            if (!epg.programs.isEmpty()) {
                                controlLayoutK.setVisibility(View.VISIBLE);
                                currentProgramName.setText(epg.programs.get(0).name);
                                currentProgramTime.setText(formatTime(formatEpochTime(epg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochTime(epg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));

                                // The next programme fills the second line only when present.
                                if (epg.programs.size() > 1) {
                                    durationText2.setText(epg.programs.get(1).name);
                                    clockText.setText(formatTime(formatEpochTime(epg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochTime(epg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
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
                        // The hide timer starts after each reply.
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
                public void onFailure(Call<String> call, Throwable t) {
                    controlLayoutK.setVisibility(View.GONE);
                    currentProgramName.setText(getString(R.string.no_info));
                    durationText2.setText(getString(R.string.no_info));
                    currentProgramTime.setText("");
                    clockText.setText("");
                    progressBar.setProgress(0);
                    updateControls();
                    scheduleRefresh();
                    Log.e("epg_exp", String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fullscreen controls once per visible period: nothing happens when
     * PortalUtils.retryDelayMs is 0 or the control bar is already showing.
     */
    public final void updateControls() {
        if (PortalUtils.retryDelayMs == 0 || controlBar.getVisibility() != View.GONE)
            return;
        controlBar.setVisibility(View.VISIBLE);
        // Positive duration: the seek row with audio, subtitle and size buttons, with focus on the
        // seek bar.
        if (player.getDuration() > 0) {
            bottomBar.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
            buttonR1.setVisibility(View.VISIBLE);
            screenSizeButton.setVisibility(View.VISIBLE);
            seekBar.setFocusable(true);
            seekBar.requestFocus();
        } else {
            // Live: the info bar, plus audio and subtitle buttons only when there is a choice.
            bottomBar.setVisibility(View.VISIBLE);
            screenSizeButton.setVisibility(View.GONE);

            // Two or more audio tracks show the audio button and focus it.
            if (audioTracks.size() > 1) {
                bottomBar2.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                audioButton.setVisibility(View.VISIBLE);
                seekBar.setFocusable(false);
                audioButton.requestFocus();
            } else {
                audioButton.setVisibility(View.GONE);
            }

            // Subtitle entries include the added "disable" entry, so one real subtitle track makes
            // two entries and shows the button; it takes focus only when the audio button is
            // hidden.
            if (subtitleTracks.size() > 1) {
                bottomBar2.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                seekBar.setFocusable(false);
                buttonR1.setVisibility(View.VISIBLE);

                if (audioTracks.size() < 2) {
                    buttonR1.requestFocus();
                }
            } else {
                buttonR1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the week listing for time shift and loads page 1 of the archive table for the day
     * marked today.
     */
    public final void loadWeekEpg() {

        try {
            PortalUtils.showLoadingDialog(this);

            epgEntries.clear();

            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            ((StalkerApi) PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class)).getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<EpgWeekJs>() {
                @Override
                public void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                    try {
                        // Only a successful response is read; the loop stops at the first day
                        // whose today value is 1.
                        if (response.isSuccessful()) {
                            // Load the EPG of the day the portal marks as today
                            for (int l = 0; l < response.body().js.size(); l++) {
                                if (response.body().js.get(l).today==1) {
                                    loadArchiveEpg(1,response.body().js.get(l),NormalLiveTvStalker.this,response.body().js);
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<EpgWeekJs> call, Throwable t) {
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
     * Restarts the auto-hide timer; removing the pending hide first keeps only one queued.
     */
    public final void scheduleRefresh() {
        epgHandler.removeCallbacks(hideControlsTask);
        epgHandler.postDelayed(hideControlsTask, PortalUtils.retryDelayMs);
    }



    /**
     * Reparses "yyyy-MM-dd HH:mm:ss" text into the given calendar and formats it in the system
     * zone; e.g. a time of 20:05:00 with pattern HH:mm gives "20:05". Below API 26 or on a parse
     * error it returns "".
     */
    public final String formatTime(String timeStr, Calendar calendar, DateTimeFormatter timeFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The calendar is changed in place, so callers pass a new instance each time.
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
     * A short press of the record key opens the schedule panel when no recording runs and stops
     * the running one otherwise; after a long press onKeyDown has already acted, so the panel is
     * skipped.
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
            // Cleared so the next short press works again.
            this.isRecordingRequested = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The player is rebuilt after a pause, and the last channel is played again only if one
        // was playing before the pause.
        if (this.playingChannel != null) {
            configurePlayer();
            playChannel(this.playingChannel);
        } else if (playerReleased) {
            configurePlayer();
        }
        // Reset, so a later resume without a pause keeps the current player.
        playerReleased = false;
    }
    /**
     * Channel list pane; hidden in fullscreen and by ChannelLoadTask at start.
     */
    public RelativeLayout channelListLayout = null;

    /**
     * Views
     */
    public RelativeLayout categoryListLayout = null;
    /**
     * The channels_category label; zapping copies its text into clockText2.
     */
    public TextView categoryLabel = null;
    public ImageView iconImage = null;
    public TextView titleText = null;
    /**
     * The genres_txt label of the fullscreen info bar.
     */
    public TextView clockText2 = null;
    public TextView durationText2 = null;
    public TextView currentProgramTime = null;
    public SeekBar seekBar = null;
    public RelativeLayout controlsLayout = null;
    public RelativeLayout playerContainer = null;
    public CustomCategoryLiveChannelsDbHelper categoryPrefs = null;
    public PlayerView playerView = null;
    public ProgressBar loadingBar = null;
    public CategoryStore2 categoryUpdater = null;
    public Dialog dialog = null;

    public int selectedCategoryIndex = 3;

    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        public final class ChannelViewHolder {
            public TextView nameView;
            public TextView numberView;
            public TextView epgView;
            public ImageView logoView;
            public CircularProgressIndicator progressIndicator;
            public TextView percentView;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

        public ChannelListAdapter(NormalLiveTvStalker stalkerLiveTvMain) {
            this.context = stalkerLiveTvMain;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return NormalLiveTvStalker.this.channels.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return NormalLiveTvStalker.this.channels.get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_normal, parent, false);
                channelViewHolder = new ChannelViewHolder();
                channelViewHolder.nameView = (TextView) convertView.findViewById(R.id.chan_name);
                channelViewHolder.epgView = (TextView) convertView.findViewById(R.id.chan_epg);
                channelViewHolder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                channelViewHolder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                channelViewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                channelViewHolder.numberView = (TextView) convertView.findViewById(R.id.chan_number);
                channelViewHolder.progressIndicator = convertView.findViewById(R.id.ch_progressBar);
                channelViewHolder.percentView = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(channelViewHolder);
            } else {
                channelViewHolder = (ChannelViewHolder) convertView.getTag();
            }

            int number = position + 1;
            try {
                channelViewHolder.numberView.setText("" + number);
                channelViewHolder.nameView.setText(NormalLiveTvStalker.this.channels.get(position).getName());
                RequestBuilder<Drawable> requestBuilder = null;
                String string = NormalLiveTvStalker.this.channels.get(position).getLogo();
                if (string != null && !string.isEmpty()) {
                    String logoUrl = NormalLiveTvStalker.this.channels.get(position).logo;
                    if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
                        RequestBuilder<Drawable> placefinal2 = Glide.with(this.context).load(NormalLiveTvStalker.this.channels.get(position).getLogo()).error(R.drawable.placefinal2);
                        requestBuilder = placefinal2.placeholder(R.drawable.placefinal2);
                    } else {
                        // Relative logo paths are resolved against the portal's first path segment
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String str = parse.getPath();
                        int indexOf = str.indexOf("/", 1);
                        if (indexOf != -1) {
                            str = str.substring(1, indexOf);
                        } else {
                            str = str.replaceFirst("/", "");
                        }
                        String url = parse.getScheme() + "://" + parse.getHost() + "/" + str + "/misc/logos/320/"
                                + NormalLiveTvStalker.this.channels.get(position).getLogo();
                        RequestBuilder<Drawable> placefinal22 = Glide.with(this.context).load(url).error(R.drawable.placefinal2);
                        requestBuilder = placefinal22.placeholder(R.drawable.placefinal2);
                    }
                } else {
                    requestBuilder = Glide.with(this.context).load(R.drawable.placefinal2);
                }
                requestBuilder.into(channelViewHolder.logoView);

                TextView textView = channelViewHolder.epgView;
                if (NormalLiveTvStalker.this.channels.get(position).getChannelEPG() != null && NormalLiveTvStalker.this.channels.get(position).getChannelEPG().programs.size() > 0) {
                    textView.setText(NormalLiveTvStalker.this.channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    textView.setText(NormalLiveTvStalker.this.getString(R.string.epg_not_available));
                }
                if (NormalLiveTvStalker.this.blockedKeys.contains(PortalUtils.cachedVersion + NormalLiveTvStalker.this.channels.get(position).getName())) {
                    channelViewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.lockIcon.setVisibility(View.INVISIBLE);
                }

                if (NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress() < 0) {
                    channelViewHolder.progressIndicator.setProgress(0);
                    channelViewHolder.percentView.setText("0%");
                } else {
                    channelViewHolder.progressIndicator.setProgress(NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress());
                    channelViewHolder.percentView.setText(NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(NormalLiveTvStalker.this.channels.get(position).getId()))) {
                    channelViewHolder.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    channelViewHolder.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    public final class CategoryChannelAdapter extends BaseAdapter {
        public GenresJ genre;
        public Context context;

        public CategoryChannelAdapter(NormalLiveTvStalker stalkerLiveTvMain) {
            this.context = stalkerLiveTvMain;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return this.genre.getTotalItems();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            if (position >= this.genre.getChannels().size() && position < this.genre.getTotalItems()) {
                // Not loaded yet: request the page of 14 channels that holds this position
                if (!NormalLiveTvStalker.this.pageLoading) {
                    int page = (position / 14) + 1;
                    if (!NormalLiveTvStalker.this.loadedPages.contains(page)) {
                        NormalLiveTvStalker.this.loadedPages.add(Integer.valueOf(page));
                        if (page <= (this.genre.getTotalItems() / 14) + 1 && page > 1) {
                            NormalLiveTvStalker.this.pageLoading = true;
                            NormalLiveTvStalker.this.loadChannelsForGenre(page, this.genre);
                        }
                    }
                }
                return null;
            }
            return this.genre.getChannels().get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View view, ViewGroup viewGroup) {
            GenreViewHolder genreViewHolder;
            ChannelDatum channelDatum = (ChannelDatum) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_normal, viewGroup, false);
                genreViewHolder = new GenreViewHolder();
                genreViewHolder.nameView = (TextView) view.findViewById(R.id.chan_name);
                genreViewHolder.epgView = (TextView) view.findViewById(R.id.chan_epg);
                genreViewHolder.logoView = (ImageView) view.findViewById(R.id.chan_logo);
                genreViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                genreViewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                genreViewHolder.numberView = (TextView) view.findViewById(R.id.chan_number);
                genreViewHolder.progressView = (SeekBar) view.findViewById(R.id.progressBar);
                genreViewHolder.percentView = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(genreViewHolder);
            } else {
                genreViewHolder = (GenreViewHolder) view.getTag();
            }

            int number = position + 1;
            try {
                genreViewHolder.numberView.setText("" + number);
                genreViewHolder.nameView.setText(channelDatum.getName());
                if (NormalLiveTvStalker.this.playingChannel == null || !channelDatum.getId().equalsIgnoreCase(NormalLiveTvStalker.this.playingChannel.id)) {
                    genreViewHolder.nameView.setTextColor(NormalLiveTvStalker.this.getResources().getColorStateList(R.color.chan_new_color_premium));
                } else {
                    genreViewHolder.nameView.setTextColor(NormalLiveTvStalker.this.getResources().getColorStateList(R.color.playing_channel_color));
                }
                TextView textView = genreViewHolder.epgView;
                if (channelDatum.getChannelEPG() != null && channelDatum.getChannelEPG().programs.size() > 0) {
                    textView.setText(channelDatum.getChannelEPG().programs.get(0).name);
                } else {
                    textView.setText(NormalLiveTvStalker.this.getString(R.string.epg_not_available));
                }

                if (NormalLiveTvStalker.this.blockedKeys.contains(PortalUtils.cachedVersion + NormalLiveTvStalker.this.channels.get(position).getName())) {
                    genreViewHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    genreViewHolder.lockIcon.setVisibility(View.INVISIBLE);
                    Log.d("UNLOCK", "getView: No");
                }
                RequestBuilder<Drawable> requestBuilder = null;
                String string = channelDatum.getLogo();
                if (string == null || string.isEmpty()) {
                    requestBuilder = Glide.with(this.context).load(R.drawable.placefinal2);
                } else {
                    String str = channelDatum.logo;
                    if (str.startsWith("http://") || str.startsWith("https://")) {
                        RequestBuilder<Drawable> placefinal2 = Glide.with(this.context).load(channelDatum.getLogo()).error(R.drawable.placefinal2);
                        requestBuilder = placefinal2.placeholder(R.drawable.placefinal2);
                    } else {
                        // Relative logo paths are resolved against the portal's first path segment
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String portalPath = parse.getPath();
                        int indexOf = portalPath.indexOf("/", 1);
                        if (indexOf != -1) {
                            portalPath = portalPath.substring(1, indexOf);
                        } else {
                            portalPath = portalPath.replaceFirst("/", "");
                        }
                        String url = parse.getScheme() + "://" + parse.getHost() + "/" + portalPath + "/misc/logos/320/"
                                + channelDatum.getLogo();
                        RequestBuilder<Drawable> placefinal22 = Glide.with(this.context).load(url).error(R.drawable.placefinal2);
                        requestBuilder = placefinal22.placeholder(R.drawable.placefinal2);
                    }
                }
                requestBuilder.into(genreViewHolder.logoView);
                if (channelDatum.getChCurrentProgramProgress() < 0) {
                    genreViewHolder.progressView.setProgress(0);
                    genreViewHolder.percentView.setText("0%");
                } else {
                    genreViewHolder.progressView.setProgress(channelDatum.getChCurrentProgramProgress());
                    genreViewHolder.percentView.setText(channelDatum.getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channelDatum.getId()))) {
                    genreViewHolder.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    genreViewHolder.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                genreViewHolder.epgView.setText("");
                genreViewHolder.progressView.setProgress(0);
                genreViewHolder.nameView.setText("");
                genreViewHolder.favIcon.setVisibility(View.INVISIBLE);
                genreViewHolder.percentView.setText("");
                genreViewHolder.logoView.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
            }

            return view;
        }

        public final class GenreViewHolder {
            public TextView nameView;
            public TextView numberView;
            public TextView epgView;
            public ImageView logoView;
            public SeekBar progressView;
            public TextView percentView;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    public final class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... params) {
            PortalHelper.loadAccountInfo(NormalLiveTvStalker.this);
            final NormalLiveTvStalker stalkerLiveTvMain = NormalLiveTvStalker.this;
            int channelLimit = defaultChannelLimit;
            try {
                String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                        + ";sn=" + PortalUtils.serialFromMac(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .getAccountProfile(PortalUtils.buildStalkerProfileUrl(), cookieHeader, bearerToken,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new AccountProfileCallback2(stalkerLiveTvMain));
            } catch (Exception e) {
                stalkerLiveTvMain.stopLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            StalkerChannelManager.favChannelsIdList.clear();
            for (int index = 0; index < NormalLiveTvStalker.this.channelStore.getFavoriteChannels(PortalUtils.cachedVersion).size(); index++) {
                StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) NormalLiveTvStalker.this.channelStore.getFavoriteChannels(PortalUtils.cachedVersion).get(index)).getId())));
            }
            NormalLiveTvStalker.this.categoryListLayout.setVisibility(View.INVISIBLE);
            NormalLiveTvStalker.this.channelListLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) NormalLiveTvStalker.this.playerView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            NormalLiveTvStalker.this.playerView.setLayoutParams(layoutParams);
            NormalLiveTvStalker.this.playerContainer.setLayoutParams(layoutParams);
        }
    }

    public final class CategoryDeleteTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public final Object doInBackground(Object[] params) {
            ArrayList<String> names = NormalLiveTvStalker.this.categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (names.contains(NormalLiveTvStalker.this.categoryNames.get(NormalLiveTvStalker.this.selectedCategoryIndex))) {
                CustomCategories customCategories = (CustomCategories) NormalLiveTvStalker.this.categoryStore.findCategories(NormalLiveTvStalker.this.categoryNames.get(NormalLiveTvStalker.this.selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                NormalLiveTvStalker.this.categoryNames.remove(NormalLiveTvStalker.this.selectedCategoryIndex);
                NormalLiveTvStalker.this.categoryPrefs.deleteLiveChannels(String.valueOf(customCategories.getId()));
                ErrorLogger.removeCategory(customCategories, NormalLiveTvStalker.this.categoryStore);
                NormalLiveTvStalker.this.categoryUpdater.deleteByName(customCategories.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            NormalLiveTvStalker.this.channelAdapter3.notifyDataSetChanged();
            new Handler().postDelayed(NormalLiveTvStalker.this.channelLoader, 100L);
            Toast.makeText(NormalLiveTvStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class InputHolder implements PinField.OnTextCompleteListener {
        public final SquarePinField input;

        public InputHolder(SquarePinField input) {
            this.input = input;
        }
    }

    /**
     * PIN listener of the channel select unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchListener implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public SearchListener(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
