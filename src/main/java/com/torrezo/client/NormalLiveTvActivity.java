package com.torrezo.client;

import app.adapters.AspectRatioAdapter;
import app.adapters.AudioTrackAdapter;
import app.adapters.SubtitleAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.LiveCategoryDb;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.LiveTvRefreshRunnable;
import app.listeners.PlaybackProgressRunnable;
import app.listeners.PinFieldKeyListener;
import app.listeners.DialogShowClickListener15;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import app.ui.adapters.ShortEpgAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.poovam.pinedittextfield.SquarePinField;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import app.prefs.SettingsStore;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Recording.RecordingService;
import java.io.File;
import java.util.Date;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import com.bumptech.glide.Glide;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.listeners.ChannelSwitchClickListener;
import app.listeners.DialogDismissClickListener2;
import app.listeners.DialogDismissClickListener8;
import app.listeners.ExitConfirmListener;
import app.listeners.HideLayoutOnFocusListener;
import app.listeners.LayoutButtonFocusHandler;
import app.listeners.NormalAudioTrackDialogClickListener;
import app.listeners.NormalLiveChannelsCallback;
import app.listeners.NormalLiveTvSubtitleListener;
import app.listeners.AddChannelToCategoryListener2;
import app.listeners.AspectRatioClickListener3;
import app.listeners.PlayPauseClickListener5;
import app.listeners.PlayerSeekBarListener;
import app.listeners.RightKeyFocusListener2;
import app.listeners.VlcChannelPlayClickListener;
import app.adapters.CategoriesAdapter;
import app.api.ApiService;
import app.startup.HomeKeyMonitor;
import java.util.TimeZone;
import android.content.BroadcastReceiver;
import app.listeners.DismissDialogButtonListener;
import app.listeners.NetworkDialogOkListener;
import app.listeners.NormalLiveTvClickListener;
import app.listeners.WifiSettingsClickListener16;
import app.log.AppHelpers;
import app.util.ViewHelpers;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import java.util.concurrent.TimeUnit;
import android.net.NetworkInfo;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Models.CheckBlockageResponse;
import app.api.OnAirApi;
import app.settings.LocaleHelper;
import app.util.ErrorLogger;
import android.os.AsyncTask;
import android.view.ViewGroup;
import app.listeners.LiveCategoriesLoadCallback;
import app.settings.TimeShiftDialog;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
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
import com.google.zxing.WriterException;
import com.poovam.pinedittextfield.PinField;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live TV screen: category and channel lists, the player, a short guide and overlays for locking,
 * favourites and custom categories.
 *
 * Live TV screen in the "normal" layout. In fullscreen, keys switch channels, show the controls,
 * or move to one of the other live TV layouts. catchupMode changes how those keys act.
 *
 * Live TV screen with the category list, the channel list, the player, favourites and EPG
 * progress. The static helpers take the activity as a parameter and read and write its public
 * fields.
 */
public class NormalLiveTvActivity extends AppCompatActivity {

    /**
     * Holds only the delayed short-guide load that refreshEpgDisplay posts. That method clears
     * every pending callback on this handler first, so no more than one such load waits here at a
     * time.
     */
    public Handler uiHandler = new Handler();
    // Adult categories ask for the PIN again while this is set
    public boolean adultLocked = true;
    /**
     * Backing list for the All entry: categoryLoader copies it whole into channels when category
     * index 2 is loaded. This class only reads it.
     */
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    /**
     * Cleared and refilled from favoriteStore each time the long-press options dialog opens, then
     * handed to the CategoriesAdapter that lists the user categories a channel can be added to.
     */
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * Runs hideOverlayTask, which onCreate posts after PortalUtils.readTimeoutMs; onDestroy
     * removes that task from this handler.
     */
    public Handler clockHandler;
    public static final int UNSET_FLAG = -1;
    public TextView channelNameText;
    /**
     * updateSeekBar stores the current programme's start-time text here before parsing it;
     * currentChannelName and epgEndTimeText receive the clock time and the end time in the same
     * method.
     */
    public String currentCategoryName;
    public ImageView channelLogo;
    public TextView channelNumberText;
    public ShortEpgAdapter epgAdapter;
    public TextView epgTitleView;
    /**
     * Start-hour field of the recording panel (view start_hours); pinDigit2 is the start minute,
     * endHourInput and endMinuteInput the end hour and minute. setupRecordPanel resets all four,
     * wires the on-screen keypad to them and reads them when the schedule button is clicked.
     */
    public EditText pinDigit1;
    public TextView epgTimeView;
    public EditText pinDigit2;
    public ListView categoryListView;
    public EditText endHourInput;
    public AudioTrackAdapter audioTrackAdapter;
    public EditText endMinuteInput;
    public SubtitleAdapter subtitleTrackAdapter;
    public TrackAdapter2 playerControls;
    public TrackAdapter trackAdapter;
    /**
     * Schedule button of the recording panel (view schedule_btn). Its click listener validates the
     * four time fields and starts RecordingService; the D-pad listeners of the fields send focus
     * here on a down press.
     */
    public AppCompatButton actionButton;
    /**
     * Bound to the play/pause image; refreshNowPlaying sets its pauseplay drawable each time the
     * now-playing header is filled.
     */
    public ImageView favoriteIcon;
    public ImageView lockIcon;
    public ImageView archiveIcon;
    public ImageView menuIcon;

    /**
     * UI containers, overlays, and decorative elements.
     */
    public RelativeLayout infoPanel;
    /**
     * Created over the channels vector by the first categoryLoader pass that finds it null. Later
     * passes only call notifyDataSetChanged, because the adapter keeps a reference to that same
     * vector, which is cleared and refilled in place.
     */
    public ChannelAdapter channelAdapter;
    public RelativeLayout controlsPanel;
    /**
     * Set true when categoryLoader actually loads a list and false when a new category is
     * selected. While false, a categoryLoader run that finds keys still arriving reposts itself
     * after 100 ms; once true, such a run simply stops.
     */
    public boolean categoryLoaded;
    public AspectRatioAdapter aspectRatioAdapter;
    public ImageView bannerIcon;
    public TextView overlayTitle;
    /**
     * Uptime in milliseconds of the latest category-list selection. categoryLoader loads only once
     * more than 500 ms have passed since it.
     */
    public long lastKeyPressTime;
    public TextView overlaySubtitle;
    public FavouritesStore favouritesStore;
    public ProgressBar loadingProgress;
    public RelativeLayout bottomBar;
    /**
     * Foreground layer over the brightness image: key 6 in the windowed view toggles its gradient
     * drawable, and onCreate restores the stored choice from SettingsStore.
     */
    public ImageView dimOverlay;
    public RelativeLayout topBar;
    public ImageView fullscreenIcon;
    public RelativeLayout sidePanel;
    public PlayerView playerView;

    /**
     * Player and the view it renders into.
     */
    public SimpleExoPlayer player;
    /**
     * Visible while a channel-list scroll is waiting on channelSwitchTask. The up/down key
     * listener treats its visibility as a marker that a task is already posted, and
     * ChannelSwitchRunnable hides it when it finally proceeds.
     */
    public ImageView loadingOverlay;
    public TextView categoryNameView;
    public LiveHistoryDb historyDb;
    public TextView channelCountView;
    public TextView detailsView;
    public TextView dayView;

    /**
     * Uptime of the latest up or down key in the channel list; ChannelSwitchRunnable waits until
     * more than 500 ms have passed since it before loading the selected row's guide.
     */
    public long lastChannelChangeTime;
    public RelativeLayout epgPanel;
    public TextView dateView;
    /**
     * Set by playbackStateListener when a catchup programme starts, cleared by onPlayerError once
     * both the .ts and the .m3u8 form of that programme have failed. While set, playChannel
     * records no history or recent channel, the channel keys in fullscreen do not zap, OK shows
     * the full controls and BACK asks before leaving.
     */
    public boolean catchupMode;
    public Handler refreshHandler;
    public TextView timeView;
    public LiveTvRefreshRunnable liveTvRefreshRunnable;
    public TextView currentEpgTitleView;
    public String epgStartText;
    public TextView currentEpgStartView;
    public String epgEndText;
    public String lastPlayedUrl;
    public TextView currentEpgEndView;
    public String epgDescription;
    public ImageView loadingIndicator;
    public LockedChannelsStore lockedChannelsStore;
    public CategoryIconAdapter categoryAdapter;
    /**
     * Assigned when categoryLoader finds a category with no cached channels and asks the server
     * for them. refreshNowPlaying shows its name, and toggleFullscreen compares its id with the
     * playing channel's category.
     */
    public LiveCategory selectedCategory;
    public Dialog optionsDialog;

    /**
     * Last request sent by loadCategoryChannels. categoryLoader cancels it before sending the next
     * request for an empty category.
     */
    public Call<String> pendingRequest;
    /**
     * Cleared by the static loadShortEpg and set to each entry the instance loadShortEpg parses,
     * so after a reply with two listings it holds the second one. handleKeyEvent uses its stop
     * timestamp to size a long-press recording; while it is null the recording runs one hour.
     */
    public M3uShortEpg currentEpg;
    public CustomCategoriesDbHelper customCategoriesDb;
    public LinearLayout controlsLayout;
    public CustomCategoryLiveChannelsDbHelper customChannelsDb;
    public LiveCategoryDb liveCategoryDb;
    public TextView nextEpgTitleView;
    public ProgressBar epgProgressBar;
    public TextView nextEpgTimeView;
    public RecentChannelStore recentChannelStore;
    public TextView epgDurationView;
    /**
     * Retrying text (view retrying_text): shown while countdownTask replays a stalled stream and
     * after an error or end of stream, hidden when the player becomes ready or the countdown gives
     * up.
     */
    public TextView bufferingText;
    /**
     * Set in onCreate to the yyyy-MM-dd pattern; the guide loaders format today's date with it
     * into currentDateString for M3uShortEpg.fromJSON.
     */
    public SimpleDateFormat dateFormat;
    public TextView channelInfoText;
    public SimpleDateFormat timeFormat;
    public TextView positionText;
    /**
     * Created by epgUpdater when connectivity is lost and dismissed when it returns. While it is
     * showing, a further loss event builds no second dialog.
     */
    public Dialog networkDialog;
    /**
     * Registered in onCreate with an ExitConfirmListener and unregistered in onDestroy after
     * super.onDestroy.
     */
    private HomeKeyMonitor monitor;
    public Calendar startCalendar;
    public ImageView channelInfoLogo;
    public Calendar endCalendar;
    public ImageView prevIcon;
    /**
     * Built in onCreate on API 26 and above with ZoneId.of(PortalUtils.portalSessionToken). If
     * that text is not a zone id, the exception is swallowed before endZone, startFormatter and
     * dateTimeFormatter are assigned, so all four stay null and are passed to M3uShortEpg.fromJSON
     * that way.
     */
    public ZoneId localZone;
    public ImageView nextIcon;
    public ZoneId serverZone;
    /**
     * Buffering and offline overlay (view video_view_rl). toggleFullscreen and CategoriesLoadTask
     * give it the same layout params as playerView, so it covers the same area as the video in
     * both sizes.
     */
    public RelativeLayout bufferLayout;
    public RelativeLayout mainContainer;
    public DateTimeFormatter startFormatter;
    public ProgressBar bufferProgress;

    /**
     * Category selector state and resources.
     */
    public RelativeLayout categoryPanel;
    public DateTimeFormatter endFormatter;
    public SeekBar playbackSeekBar;
    public String timeZone;
    public ListView channelListView;
    public String formattedStartTime;
    public AppCompatButton audioButton;
    public ListView epgListView;
    public String formattedEndTime;
    public AppCompatButton subtitleButton;
    public RelativeLayout channelPanel;
    public String currentChannelName;
    public AppCompatButton aspectRatioButton;
    /**
     * The list the channel adapter displays. categoryLoader clears and refills it in place so the
     * adapter keeps the same instance.
     *
     * channels is the list indexed by currentIndex and by the position passed to the unlock
     * dialogs.
     *
     * Channels currently listed. In the Favorite view, toggleFavourite rebuilds it from the
     * favourites store.
     */
    public Vector<LiveChannels> channels = new Vector<>();
    /**
     * Kept apart from channels so that filtering does not change the list the adapter shows.
     *
     * Refilled from channels when switching to a different channel after unlocking.
     */
    public Vector<LiveChannels> filteredChannels = new Vector<>();
    /**
     * Makes the History list resume the last watched channel only on its first load; later History
     * loads just list the stored entries.
     */
    public boolean firstHistoryLoad = true;
    /**
     * Set for 900 ms by a channel long press, so the item click that can follow the long press is
     * ignored by the click listener.
     */
    public boolean isPaused = false;
    /**
     * Channel being played, or null before the first play. The click handler and showUnlockDialog
     * treat null as nothing playing yet and take their first-play branch, which builds the URL
     * inline and leaves filteredChannels untouched.
     */
    public LiveChannels currentChannel = null;

    /**
     * Shared stop flag for clockTicker, channelSyncTask and progressUpdater: each checks it before
     * reposting, and once a task reads true its chain ends; setting it back to false does not
     * restart a stopped chain, only a new post does. onDestroy and the windowed branch of
     * toggleFullscreen set it, while the fullscreen branch with a known duration and
     * playbackStateListener clear it.
     */
    public boolean clockStopped = false;
    // Shows day, date and time, refreshing every 20 seconds until stopped
    public Runnable clockTicker = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar calendar = Calendar.getInstance();
                DateFormat dayFormatter = new SimpleDateFormat("EEEE");
                DateFormat dateFormatter = new SimpleDateFormat("dd.MMMM yyyy");
                DateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                clockText.setText(dayFormatter.format(calendar.getTime()));
                dateDisplayView.setText(dateFormatter.format(calendar.getTime()));
                clockTimeView.setText(timeFormatter.format(calendar.getTime()));
                if (!clockStopped) {
                    // A new Handler is built on each run; created on the main thread it posts to
                    // the main looper, so the next tick runs 20 s later on the UI thread.
                    new Handler().postDelayed(NormalLiveTvActivity.this.clockTicker, 20000L);
                }
            } catch (Exception e) {
                Log.d("AppDebug", "Exception in setTime");
            }
        }
    };

    /**
     * Carries countdownTask: posted 30 s after buffering starts or playback ends and 3 s after a
     * live error, and removed when the player becomes ready. The give-up branch of countdownTask
     * clears everything pending on this handler.
     */
    public Handler mainHandler = new Handler();
    /**
     * Starts at category index 3. Index 2 is the all-channels list, see categoryLoader.
     *
     * Category index 1 is the one where a played channel is moved to the top of the list.
     *
     * Categories 0, 1 and 2 are handled as special lists: 0 holds favourites and 1 holds history.
     *
     * Index into categoryNames2. 3 is the first entry after the fixed Favorite, History and All
     * entries.
     *
     * Index into categoryNames2. It starts at 3, and indices 0 and 1 count as general categories
     * in sendCategoryEvent.
     */
    public int selectedCategoryIndex = 3;
    /**
     * Row of channels last selected or clicked in the channel list. Recording, locking, history
     * and unlock code reads channels at this index rather than currentChannel, so the two can
     * differ after the selection moves without a play.
     */
    public int currentIndex = 0;
    /**
     * Rows of the short guide list drawn by epgAdapter; categoryLoader empties it and notifies the
     * adapter when switching to a named category.
     */
    public Vector<M3uShortEpg> epgEntries = new Vector<>();
    /**
     * Work queue for refreshEpgDisplay: refilled with every row index on each call, of which only
     * the head is taken.
     */
    public LinkedList channelHistory = new LinkedList<>();
    /**
     * The countdown starts from the retry count configured in PortalUtils.
     *
     * Replay attempts left for ChannelCountdownRunnable, starting at PortalUtils.retryCount.
     *
     * Starts at PortalUtils.maxRetries and is reset to it whenever a new channel is played.
     */
    public int countdownSeconds = PortalUtils.maxRetries;
    /**
     * Delay, in milliseconds, before refreshEpgDisplay sends its guide request for the first row.
     */
    public int channelLoadDelayMs = 1000;
    // Loads the selected category once key presses have settled for 500 ms
    public Runnable categoryLoader = new Runnable() {
        @Override
        public final void run() {
            // Debounce: runs start 100 ms after a selection and repost every 100 ms. With
            // selections at 0, 150 and 300 ms, the runs from 100 to 800 ms see 500 ms or less
            // since the last key and repost; the run near 900 ms sees 600 ms and loads.
            long uptimeMillis = SystemClock.uptimeMillis();
            if (uptimeMillis - lastKeyPressTime > 500L) {
                categoryLoaded = true;
                // Hiding the icon re-arms the category selection listener, which posts a fresh
                // loader only while this icon is hidden and otherwise just refreshes
                // lastKeyPressTime.
                menuButtonIcon.setVisibility(View.GONE);
                categoryLabel.setText(categoryNames2.get(selectedCategoryIndex));
                // User-made category: its channels come from channelDao by the category record's
                // id, and when several records share the name the first one returned is used.
                ArrayList<String> customNames = favoriteStore.getCategoryNames("Live", PortalUtils.portalType,
                        PortalUtils.portalUserId);
                if (customNames.contains(categoryNames2.get(selectedCategoryIndex))) {
                    // Every non-adult list sets adultLocked again, so the next adult category asks
                    // for the PIN anew.
                    if (!adultLocked) {
                        adultLocked = true;
                    }
                    // channels is cleared and refilled in place rather than replaced, because
                    // channelAdapter holds this same vector.
                    channels.clear();
                    CustomCategories category = (CustomCategories) favoriteStore.getCategoriesByName(
                            categoryNames2.get(selectedCategoryIndex), "Live", PortalUtils.portalType,
                            PortalUtils.portalUserId).get(0);
                    channels.addAll(channelDao.getChannels(PortalUtils.portalUserId,
                            String.valueOf(category.getId()), PortalUtils.portalType));
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                        channelList.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                        channelList.invalidate();
                    }
                } else {
                    // Favourites: rebuilt from the favourites store, filling channels and
                    // favChannelsNamesList in the same loop so that a row position indexes both.
                    // Both returns in this branch skip the refreshEpgDisplay call at the end of
                    // the method.
                    if (categoryNames2.get(selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                        if (!adultLocked) {
                            adultLocked = true;
                        }
                        channels.clear();
                        // favChannelsNamesList drives the heart icon in ChannelAdapter and the
                        // position lookups of the long-press and F10 removals, so it is rebuilt
                        // together with channels.
                        M3uChannelManager.favChannelsNamesList.clear();
                        for (String favouriteKey : favoritesStore.getFavourites()) {
                            try {
                                // Favourite keys are the portal user id followed by the channel map
                                // key. With user id "P1", the key "P1abc" looks up "abc". Keys
                                // from other users, and keys whose channel is not in the map,
                                // are skipped.
                                if (favouriteKey.startsWith(PortalUtils.portalUserId)
                                        && LiveChannels.channelMap.get(favouriteKey.substring(PortalUtils.portalUserId.length())) != null) {
                                    channels.add(LiveChannels.channelMap.get(favouriteKey.substring(PortalUtils.portalUserId.length())));
                                    M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap
                                            .get(favouriteKey.substring(PortalUtils.portalUserId.length())).getName());
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                            channelList.setAdapter(channelAdapter);
                            return;
                        }
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (!categoryNames2.get(selectedCategoryIndex).equalsIgnoreCase("History")) {
                        int index = selectedCategoryIndex;
                        // All (index 2): copies allChannels into channels, sets the counter and
                        // asks for the first row's guide, then returns without the named-category
                        // lookup below.
                        if (index == 2) {
                            try {
                                if (!adultLocked) {
                                    adultLocked = true;
                                }
                                channels.clear();
                                channels.addAll(allChannels);
                                channelCountView.setText("( 1 / " + channels.size());
                                channelAdapter.notifyDataSetChanged();
                                refreshEpgDisplay();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Named server category, looked up by its display name. The substring test
                        // on adult also matches names containing adults, so one test decides.
                        LiveCategory namedCategory = M3uChannelManager.getNamedCategory(categoryNames2.get(index));
                        if (namedCategory.getCatName().toLowerCase().contains("adult")
                                || namedCategory.getCatName().toLowerCase().contains("adults")) {
                            // Locked adult category: the counter reads ( 1 / 0 ), the list is
                            // emptied and a PIN dialog opens. What follows a complete PIN is up to
                            // PinCheckListener; this run returns without loading anything.
                            if (adultLocked) {
                                channelCountView.setText("( 1 / 0 )");
                                channels.clear();
                                if (channelAdapter != null) {
                                    channelAdapter.notifyDataSetChanged();
                                }
                                NormalLiveTvActivity activity = NormalLiveTvActivity.this;
                                try {
                                    Dialog dialog = new Dialog(activity);
                                    View dialogView = activity.getLayoutInflater()
                                            .inflate(R.layout.adult_dialog_layout_to_unlock, null);
                                    ((TextView) dialogView.findViewById(R.id.title))
                                            .setText(activity.getString(R.string.adult_dialog_message));
                                    SquarePinField pinField = (SquarePinField) dialogView.findViewById(R.id.squareField);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(dialogView);
                                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    pinField.setShowSoftInputOnFocus(false);
                                    NumericKeyboardDialog keypad = new NumericKeyboardDialog(activity);
                                    keypad.listener = new PinFieldKeyListener(pinField);
                                    pinField.setOnClickListener(new DialogShowClickListener15(keypad));
                                    try {
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Whatever happens after the PIN is complete is left to
                                    // PinCheckListener. This method returns as soon as the
                                    // dialog is shown.
                                    pinField.setOnTextCompleteListener(new PinCheckListener(activity, pinField, keypad,
                                            namedCategory, dialog));
                                    dialog.show();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        } else {
                            if (!adultLocked) {
                                adultLocked = true;
                            }
                        }
                        // No channels cached for this category yet: the guide views and programme
                        // bar are blanked, any earlier category request is cancelled, and
                        // loadCategoryChannels fetches the list. selectedCategory is assigned here
                        // so later code can compare against it.
                        if (namedCategory.getChannels().size() <= 0) {
                            currentEpgStartView.setText("");
                            currentEpgEndView.setText("");
                            currentEpgTitleView.setText("");
                            programSeekBar.setProgress(0);
                            epgEntries.clear();
                            if (pendingRequest != null) {
                                pendingRequest.cancel();
                            }
                            PortalUtils.resetEpgSelection();
                            epgAdapter.notifyDataSetChanged();
                            channels.clear();
                            selectedCategory = namedCategory;
                            NormalLiveTvActivity.loadCategoryChannels(NormalLiveTvActivity.this, namedCategory);
                            return;
                        }
                        // Channels already cached: the counter shows the first row out of the
                        // category size, the guide views are blanked and the cached list is copied
                        // into channels. This path returns before refreshEpgDisplay, so no guide
                        // request is sent for the first row.
                        channelCountView.setText("( 1/" + M3uChannelManager.getNamedCategory(categoryNames2.get(selectedCategoryIndex))
                                .getChannels().size() + " )");
                        currentEpgStartView.setText("");
                        currentEpgEndView.setText("");
                        currentEpgTitleView.setText("");
                        programSeekBar.setProgress(0);
                        epgEntries.clear();
                        PortalUtils.resetEpgSelection();
                        epgAdapter.notifyDataSetChanged();
                        channels.clear();
                        channels.addAll(M3uChannelManager.getNamedCategory(categoryNames2.get(selectedCategoryIndex))
                                .getChannels());
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    // History: reads the stored watch history of the current portal user into
                    // channels.
                    if (!adultLocked) {
                        adultLocked = true;
                    }
                    channels.clear();
                    channels.addAll(channelRepository.getHistory(PortalUtils.portalUserId));
                    // First History load: the channel whose name matches the stored last channel,
                    // ignoring case, is played and moved to the top. If a name is stored but no
                    // entry matches, nothing plays; the first entry plays only when no name is
                    // stored and the list is not empty.
                    if (firstHistoryLoad) {
                        firstHistoryLoad = false;
                        String lastChannelName = localDataStore.getLastChannelName();
                        if (lastChannelName != null) {
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(lastChannelName)) {
                                    currentChannel = channels.get(i);
                                    playChannel(getChannelUrl(channels.get(i)));
                                    // Collections.swap exchanges the two rows rather than shifting
                                    // the list: with A, B, C and C resumed, the list becomes C, B,
                                    // A.
                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    // Posted 100 ms later, after the adapter below has been
                                    // created or notified, it selects the resumed row, focuses the
                                    // list, toggles fullscreen and fills the now-playing header.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            channelList.setSelection(channels.indexOf(currentChannel));
                                            channelList.requestFocus();
                                            toggleFullscreen();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    refreshNowPlaying();
                                                }
                                            });
                                        }
                                    }, 100L);
                                }
                            }
                        } else if (!channels.isEmpty()) {
                            // No remembered name: the first history entry becomes current and is
                            // played right after its delayed selection is posted.
                            currentChannel = channels.get(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    channelList.setSelection(channels.indexOf(currentChannel));
                                    channelList.requestFocus();
                                    toggleFullscreen();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            refreshNowPlaying();
                                        }
                                    });
                                }
                            }, 100L);
                            playChannel(getChannelUrl(channels.get(0)));
                        }
                    }
                    // The History and user-category branches share this adapter step; the Favorite
                    // and named-category branches returned earlier.
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                        channelList.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                // Reached by the user-category and History branches: requests the short guide of
                // the first row after channelLoadDelayMs.
                refreshEpgDisplay();
            } else if (!categoryLoaded) {
                new Handler().postDelayed(NormalLiveTvActivity.this.categoryLoader, 100L);
            }
        }
    };
    public boolean controlsVisible = false;
    public boolean epgVisible = false;
    public boolean isSeeking = false;
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * HH:mm parser shared by the progress helpers. Every parsed time falls on the same epoch day,
     * so differences between them are plain offsets within one day, and the lenient parser reads
     * 24:00 as the next day's 00:00.
     */
    public SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The value stored in lastKeyAction after an up key press.
     *
     * emptyString holds the last vertical key direction, taking one of these two values; it starts
     * empty.
     */
    public String keyUpPress = "keyUpPress";
    public String keyDownPress = "keyDownPress";
    public String lastKeyAction = "";

    /**
     * Bound to the audio-track button (view audio_track_btn). updateControlVisibility shows it
     * when more than one audio track exists, and a channel-down key with the seek bar focused
     * moves focus here.
     */
    public AppCompatButton focusButton;
    /**
     * Position seek bar for programmes with a known duration (view live_vod_seekbar).
     * progressUpdater moves it every 500 ms, PlayerSeekBarListener handles user seeks, and a
     * channel-up key with the controls showing focuses it.
     */
    public SeekBar progressBar2;
    public boolean autoHideEnabled = true;
    public RelativeLayout epgZoomLayout;
    /**
     * True while the player fills the screen. toggleFullscreen flips it, and most of onKeyDown
     * branches on it to choose between zapping and list navigation.
     */
    public boolean isFullscreen2 = false;
    /**
     * Set by the bookmark key just before it leaves fullscreen, so toggleFullscreen skips moving
     * the lists back to the playing channel's category; entering fullscreen and onDestroy clear
     * it.
     */
    public boolean active = false;
    public String emptyString = "";
    public ChannelSwitchRunnable channelSwitchTask = new ChannelSwitchRunnable();
    public ChannelCountdownRunnable countdownTask = new ChannelCountdownRunnable();
    /**
     * Runs progressUpdater every 500 ms and the single pending controlsHider that restartHideTimer
     * schedules.
     */
    public Handler hideControlsHandler = new Handler();

    // Track selection state for the player.
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();

    /**
     * Filled in onCreate with 0, 3, 4, 1, 2 in that order; buildAspectRatios turns each value into
     * an AspectRatio paired with -1.
     */
    public Vector<Integer> aspectRatioValues = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();

    public TextView transferRateText;
    public ImageView trackButton;
    public boolean isFullscreen = true;

    // Cached playback metadata for UI updates.
    public String currentPositionLabel = "";
    public String durationLabel = "";
    /**
     * progressUpdater refreshes the position and duration labels and progressBar2 every 500 ms
     * until clockStopped is set. controlsHider hides the control panels and is scheduled by
     * restartHideTimer.
     */
    public HideOverlayTask progressUpdater = new HideOverlayTask();
    public ChannelSwitchTask controlsHider = new ChannelSwitchTask();

    /**
     * Store of locked channels; its getLockedChannels result is what fills categoryNames, and
     * showUnlockDialog removes entries from it.
     */
    public LockedChannelsStore epgRepository;
    /**
     * Today's date in the default locale as dd MMM yyyy, fixed when the activity is built.
     * showTvGuide keeps only listings whose date, reformatted with Locale.ENGLISH, equals it
     * ignoring case, so a listing matches only where both locales give the same month text.
     */
    public String selectedDate;
    /**
     * Full guide of the playing channel from showTvGuide; epgListingsCache holds the listings for
     * selectedDate. Both lists go to TimeShiftDialog.
     */
    public ArrayList<ChannelEpgListings> epgListings;
    public BroadcastReceiver epgUpdater;
    /**
     * Lets only the first hideLoading call perform its update-status log; later calls skip it.
     */
    public boolean loadingShown = false;
    public ListView categoryList;
    /**
     * User-made categories of type Live. This is a different store from favoritesStore, which
     * holds favourite channels.
     */
    public CustomCategoriesDbHelper favoriteStore;
    /**
     * Locked channel keys, each the portal user id followed by a channel name, loaded from
     * epgRepository. The click, zap, history and recent-channel code tests membership here before
     * playing or storing a channel, and the long-press dialog uses it for the lock button label.
     */
    public Vector<String> categoryNames = new Vector<>();
    public TextView categoryTitleView;

    // EPG bookkeeping and UI helpers.
    public ArrayList<ChannelEpgListings> epgListingsCache;
    public ListView channelList;
    /**
     * Refreshes the recording panel's current-time labels. setupRecordPanel posts it 20 s after
     * opening, it reposts every 20 s while clockStopped is false, and each opening of the panel
     * starts another chain.
     */
    public Runnable channelSyncTask;
    public AppCompatButton actionButton2;
    public ImageView logoImage;
    /**
     * Set true when channelSwitchTask proceeds and false when the key listener posts it; while
     * false, a run that finds keys still arriving reposts itself after 100 ms.
     */
    public boolean channelSwitched;

    /**
     * Server categories with adult in their name, which loadCategories holds back and inserts
     * after all others so they end the stored order.
     */
    public ArrayList<String> adultCategories;

    /**
     * Rows of the category list map by position onto this list.
     *
     * Indexes 0 to 2 hold the fixed entries that loadCategories adds; stored categories follow.
     */
    public ArrayList<String> categoryNames2;

    public ImageView logoView;
    public TextView durationText;
    public ProgressBar progressBar;
    public ImageView sideIcon;
    public boolean gradientHidden;
    public EditText searchInput;
    public TextView currentTimeText;
    public CategoriesLoadTask channelLoadTask;

    // Clears the override for the renderer when groupIndex is -1, otherwise selects the group's first track.
    public static void applyTrackSelection(NormalLiveTvActivity activity, int groupIndex, TrackGroupArray trackGroups, int rendererIndex) {
        // dataSourceFactory holds the player's DefaultTrackSelector, and the rebuilt parameters
        // take effect on setParameters. A group index of -1 is the value stored in the disable row
        // that onRenderedFirstFrame puts at the head of subtitleTracks.
        DefaultTrackSelector selector;
        DefaultTrackSelector.ParametersBuilder builder;
        if (groupIndex == -1) {
            selector = activity.dataSourceFactory;
            builder = selector.buildUponParameters();
            builder.clearSelectionOverrides(rendererIndex);
        } else {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, 0);
            selector = activity.dataSourceFactory;
            builder = selector.buildUponParameters();
            builder.setSelectionOverride(rendererIndex, trackGroups, override);
        }
        selector.setParameters(builder);
    }

    /**
     * Called at the end of onKeyDown for every key that gets there. Besides the style and
     * navigation shortcuts it handles the long-press recording, and several branches finish this
     * activity after starting another, so later branches in the same call still run on a finishing
     * activity.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent event) {
        // Codes 10082 and KEYCODE_SETTINGS both open SettingXIIActivity and finish this screen.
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


        // Code 10088 opens the same settings screen with the edit-groups menu item passed as the
        // portal extra.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(context, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();

        }
        // Long press of record: ignoreFocus tells onKeyUp not to open the scheduling panel for
        // this same press. When PortalUtils.isEnabled is set, the long press stops
        // RecordingService instead of starting it.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {

            ignoreFocus = true;

            if (!PortalUtils.isEnabled) {

                try {
                    if (currentEpg != null) {

                        // Records until the current guide entry's stop timestamp, which is in
                        // seconds and so multiplied by 1000. durationMillis actually holds
                        // seconds: an entry ending 25 min 30 s from now gives 1530 and minutes 25.
                        Date date = new Date(currentEpg.getStop_timestamp() * 1000L);

                        Date date1 = new Date();

                        long t = date.getTime();
                        long t1 = date1.getTime();
                        long durationMillis = ((t - t1) / 1000);
                        long minutes = durationMillis / 60;

                        // File name: channel name, start time as dd_MMMM_yyyy_HH_mm and end time
                        // as HH_mm, joined by underscores, with .mp4.
                        String fileName = channels.get(currentIndex).getName() +
                                "_" +
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(date1) +
                                "_" +
                                new SimpleDateFormat("HH_mm").format(date) + ".mp4";

                        File[] storageDirectories = ContextCompat.getExternalFilesDirs(this, null);

                        File outputFile;
                        // A second entry from getExternalFilesDirs is secondary storage; the
                        // recordings folder is created there and the toast appears only when mkdir
                        // creates it. Otherwise the file goes to a folder under the public
                        // Downloads directory.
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

                        // Entries ending within the next minute give minutes 0 and are refused
                        // with a toast.
                        if (minutes < 1) {
                            Toast toast = Toast.makeText(this, "Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent intent = new Intent(this, RecordingService.class);
                            // The cmd extra is an argument string for RecordingService: it reads
                            // the channel's .m3u8 stream under live/ and copies its codecs
                            // unchanged into the output file URI. start_minutes and start_seconds
                            // are 0 because recording begins at once.
                            intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channels.get(currentIndex).getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(outputFile).toString());
                            intent.putExtra("minutes", minutes);
                            intent.putExtra("seconds", durationMillis);
                            intent.putExtra("start_minutes", (int) 0);
                            intent.putExtra("start_seconds", (int) 0);
                            intent.putExtra("channelName", channels.get(currentIndex).getName());
                            startService(intent);
                        }

                    } else {

                        // No guide entry: the recording ends one hour from now.
                        Date date = new Date();

                        // Set this date to one hour after the current date
                        date.setTime(date.getTime() + (60 * 60 * 1000));

                        String fileName = channels.get(currentIndex).getName() +
                                "_" +
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) +
                                "_" +
                                new SimpleDateFormat("HH_mm").format(date) + ".mp4";
                        // The second new Date() is taken a few milliseconds later, so this usually
                        // gives 3599 s and 59 minutes; the +1 below brings the minutes to 60.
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
                        intent.putExtra("minutes", minutes + 1);
                        intent.putExtra("seconds", durationMillis);
                        intent.putExtra("start_minutes", (int) 0);
                        intent.putExtra("start_seconds", (int) 0);
                        intent.putExtra("channelName", channels.get(currentIndex).getName());
                        startService(intent);

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {

                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();

                stopService(new Intent(this, RecordingService.class));
            }

        }
        // INFO first makes the player fill the screen when it does not, then opens the full guide.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFullscreen2) {
                toggleFullscreen();
            }

            showTvGuide();
        }
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Picks the movies screen from the portal type and the stored style, falling back to
            // the premium screen when no style matches, then finishes this activity.
            final String movieStyle = SettingsStore.getMovieStyle(context);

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

            context.startActivity(intent);

            ((Activity) context).finish();

        }
        if (keyCode == KeyEvent.KEYCODE_F7) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                final String seriesStyle1 = SettingsStore.getSeriesStyle(context);

                // Same choice for the series screens: portal type first, then the stored series
                // style, with the premium screen as fallback.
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

            // Radio: the normal style opens NormalRadioPlayerActivity, any other style
            // RadioPlayerActivity.
            Intent intent = SettingsStore.getRadioStyle(context).equalsIgnoreCase(context.getString(R.string.radio_style_normal)) ?
                    new Intent(context, NormalRadioPlayerActivity.class) :
                    new Intent(context, RadioPlayerActivity.class);
            startActivity(intent);
            finish();

        }

        // Only in the windowed view: toggles the dim gradient and stores the new state, which
        // onCreate restores on the next start.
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

            // Row 1 of categoryNames2 is the built-in History entry.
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

    /**
     * Restarts the player on a new URL. Outside catchup, checkAdultChannel then adds the channel
     * to the watch history and sendCategoryEvent stores it as the recent channel. Every exception
     * is caught and printed, so a failure part-way leaves the player stopped with nothing
     * prepared.
     */
    public final void playChannel(String channelURL) {
        Log.e("channel_link", channelURL);
        try {
            // Track lists are emptied before the stop because onRenderedFirstFrame refills them
            // from the new stream's first frame.
            audioTracks.clear();
            subtitleTracks.clear();
            textTracks.clear();
            player.stop();


            // Still-screen zap mode keeps the last frame visible behind a transparent shutter
            // until the new stream renders.
            if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(R.string.still_screen))) {

                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setKeepContentOnPlayerReset(true);

            }

            // Detaching and reattaching binds the view to the current player instance, which
            // matters after onResume builds a new one in applyResizeMode; onCreate never binds it
            // otherwise.
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.prepare(PortalUtils.createMediaSource2(this, channelURL));
            player.setPlayWhenReady(true);
            // Catchup playback is not written to history or to the recent channel.
            if (!catchupMode) {
                checkAdultChannel();
                if (currentChannel != null) {
                    sendCategoryEvent(currentChannel.getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Debounces up/down scrolling in the channel list. The key listener posts it once and only
     * refreshes lastChannelChangeTime on further keys; when the keys have been quiet for more than
     * 500 ms it loads the short guide of the selected row. Below API 26 it only hides the overlay.
     */
    private class ChannelSwitchRunnable implements Runnable {
        private ChannelSwitchRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            try {
                // Example: keys at 0 and 300 ms with the first run posted at 100 ms; runs from 100
                // to 800 ms see 500 ms or less and repost, and the run at 900 ms proceeds.
                if (SystemClock.uptimeMillis() - lastChannelChangeTime > 500) {
                    channelSwitched = true;
                    // Hiding the overlay re-arms the key listener, which posts a new task only
                    // while the overlay is hidden.
                    loadingOverlay.setVisibility(View.GONE);
                    try {
                        // Down keys check the row against the list size and up keys check that it
                        // is not negative. The local currentIndex shadows the field of the same
                        // name and is not written back.
                        if (emptyString.equals(keyDownPress)) {

                            if (channelList == null) {

                            } else {
                                int currentIndex = channelList.getSelectedItemPosition();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                } else {
                                    if (channels == null) {

                                    } else {
                                        if (channels.isEmpty()) {

                                        } else if (currentIndex < channels.size() && isNetworkAvailable()) {

                                            NormalLiveTvActivity.loadShortEpg(NormalLiveTvActivity.this, channels.get(currentIndex));

                                        }

                                    }
                                }
                            }

                        } else{

                            if (channelList == null) {

                            } else {
                                int currentIndex = channelList.getSelectedItemPosition();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                } else {
                                    if (channels == null) {

                                    } else {
                                        if (channels.isEmpty()) {

                                        } else if (currentIndex >= 0 && isNetworkAvailable()) {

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
                    // channelSwitched goes false whenever the listener posts, so the task keeps
                    // polling every 100 ms until one run proceeds.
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
     * Replay countdown for a stalled or failed stream. Each run with attempts left decrements
     * countdownSeconds, replays currentChannel and shows the retrying text; the new stream's own
     * buffering or error posts the next run. Starting from 3, three replays happen and the fourth
     * run gives up, stopping the player and showing the offline view. The click and unlock paths
     * reset the count; zapping in fullscreen does not.
     */
    private class ChannelCountdownRunnable implements Runnable {
        private ChannelCountdownRunnable() {
        }

        @Override
        public void run() {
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
                        player.stop();
                        // Clearing every callback on mainHandler also drops any other countdown
                        // post still waiting, so the offline view stays until the next play.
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
     * Repeating progress refresher on hideControlsHandler: every 500 ms, until clockStopped is
     * set, it formats position and duration and moves progressBar2. refreshNowPlaying and the
     * catchup receiver each post it, and each post starts its own chain.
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

                    // ExoPlayer reports an unknown duration, as on live streams, as a negative
                    // value; it is shown and used as zero.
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

                    // Percentage through the programme from PortalUtils.calculatePercentage; with
                    // an unknown duration the divisor passed is 0.
                    int progress = PortalUtils.calculatePercentage(playerTime, prestaDuration);
                    progressBar2.setProgress(progress);


                }
                if (!clockStopped) {
                    hideControlsHandler.postDelayed(this, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Auto-hide for the control panels, scheduled by restartHideTimer after
     * PortalUtils.retryDelayMs.
     */
    private class ChannelSwitchTask implements Runnable {
        private ChannelSwitchTask() {
        }

        @Override
        public void run() {
            // Panels are hidden only when player.isPlaying() returns true. Otherwise they stay as they
            // are, and this task does not repost itself.
            if (player != null && player.isPlaying()) {
                categoryPanel.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                focusButton.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                infoPanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }

        }
    }
    public ShortEpgAdapter EpgAdapter;
    /**
     * Carries infoHideTask, which loads the now and next of a newly zapped channel 3 s after the
     * latest switch.
     */
    public Handler hideHandler = new Handler();
    public TextView categoryLabel;
    /**
     * infoPanel2 is the startup loading screen that hideLoading hides; loadingLayout is the
     * recording panel, which BACK closes first.
     */
    public RelativeLayout infoPanel2, loadingLayout;
    /**
     * Watch history store: checkAdultChannel adds to it, categoryLoader reads it for History, and
     * the History long press deletes from it.
     */
    public LiveHistoryDb channelRepository;
    public ImageView channelLogo2;
    /**
     * Posted on clockHandler in onCreate after PortalUtils.readTimeoutMs and removed from
     * clockHandler in onDestroy.
     */
    public LiveTvRefreshRunnable hideOverlayTask;
    public ChannelSwitchTask autoHideTask;
    public String currentCategory;
    /**
     * Current-time labels of the recording panel, filled when it opens and refreshed by
     * channelSyncTask.
     */
    public TextView hourText, minuteText;

    /**
     * Opens the recording panel and wires its on-screen numeric keypad, focus-chaining text
     * watchers, D-pad navigation and schedule button. Click, focus and key listeners are set anew
     * on every call, while the text watchers are added again each time alongside the earlier ones.
     */
    public final void setupRecordPanel() {

        loadingLayout.setVisibility(View.VISIBLE);

        // now is captured when the panel opens and fills the current-time labels.
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        int currentLengthH = String.valueOf(currentHour).length();
        int currentLengthM = String.valueOf(currentMinute).length();

        // Zero-pads single digits: 9 shows as 09, 14 stays 14.
        if (currentLengthH == 1) {

            hourText.setText("0" + currentHour);
        } else {

            hourText.setText(currentHour + "");
        }
        if (currentLengthM == 1) {

            minuteText.setText("0" + currentMinute);
        } else {

            minuteText.setText(currentMinute + "");
        }


        // The start hour starts empty so typing begins there; the rest start at 00, though each
        // field clears itself when it gains focus.
        pinDigit1.setText("");
        pinDigit2.setText("00");
        endHourInput.setText("00");
        endMinuteInput.setText("00");

        pinDigit1.requestFocus();

        // The system keyboard stays hidden on all four fields; input comes from
        // NumericKeyboardDialog.
        pinDigit1.setShowSoftInputOnFocus(false);
        pinDigit2.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMinuteInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(this);

        // Types the pressed key into the focused field, or deletes the character before the cursor
        numericKeyboardDialog.listener = key -> {
            // Keypad input goes to whichever field holds focus. delete_text drops the character
            // before the cursor, so 12 with the cursor at 2 becomes 1; any other key is appended.
            // The cursor is then moved to the end.
            if (pinDigit1.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (pinDigit1.getSelectionStart() > 0) {
                            String finalText = pinDigit1.getText().toString().substring(0, pinDigit1.getSelectionStart() - 1)
                                    + pinDigit1.getText().toString().substring(pinDigit1.getSelectionStart(), pinDigit1.getText().toString().length());
                            pinDigit1.setText(finalText);
                        }

                    } else {
                        pinDigit1.setText(pinDigit1.getText().toString() + key);
                    }
                    int pos = pinDigit1.length();
                    Selection.setSelection(pinDigit1.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pinDigit2.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (pinDigit2.getSelectionStart() > 0) {
                            String finalText = pinDigit2.getText().toString().substring(0, pinDigit2.getSelectionStart() - 1)
                                    + pinDigit2.getText().toString().substring(pinDigit2.getSelectionStart(), pinDigit2.getText().toString().length());
                            pinDigit2.setText(finalText);
                        }

                    } else {
                        pinDigit2.setText(pinDigit2.getText().toString() + key);
                    }
                    int pos = pinDigit2.length();
                    Selection.setSelection(pinDigit2.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endHourInput.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (endHourInput.getSelectionStart() > 0) {
                            String finalText = endHourInput.getText().toString().substring(0, endHourInput.getSelectionStart() - 1)
                                    + endHourInput.getText().toString().substring(endHourInput.getSelectionStart(), endHourInput.getText().toString().length());
                            endHourInput.setText(finalText);
                        }

                    } else {
                        endHourInput.setText(endHourInput.getText().toString() + key);
                    }
                    int pos = endHourInput.length();
                    Selection.setSelection(endHourInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endMinuteInput.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (endMinuteInput.getSelectionStart() > 0) {
                            String finalText = endMinuteInput.getText().toString().substring(0, endMinuteInput.getSelectionStart() - 1)
                                    + endMinuteInput.getText().toString().substring(endMinuteInput.getSelectionStart(), endMinuteInput.getText().toString().length());
                            endMinuteInput.setText(finalText);
                        }

                    } else {
                        endMinuteInput.setText(endMinuteInput.getText().toString() + key);
                    }
                    int pos = endMinuteInput.length();
                    Selection.setSelection(endMinuteInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };



        pinDigit1.setOnClickListener(new ShowDialogClickListenerE(numericKeyboardDialog));
        pinDigit2.setOnClickListener(new ShowDialogClickListenerF(numericKeyboardDialog));
        endHourInput.setOnClickListener(new ShowDialogClickListenerA(numericKeyboardDialog));
        endMinuteInput.setOnClickListener(new ShowDialogClickListenerB(numericKeyboardDialog));

        // Clearing on focus means the auto-advance below lands on an empty field, ready for two
        // fresh digits.
        pinDigit1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                pinDigit1.getText().clear();
            }
        });
        pinDigit2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                pinDigit2.getText().clear();
            }
        });
        endHourInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                endHourInput.getText().clear();
            }
        });
        endMinuteInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                endMinuteInput.getText().clear();
            }
        });

        // A second digit in a field moves focus along start hour, start minute, end hour and end
        // minute; the last field closes the keypad and focuses the schedule button.
        pinDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                    pinDigit2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pinDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                  endHourInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endHourInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                    endMinuteInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endMinuteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                    if (numericKeyboardDialog.isShowing()) {
                        numericKeyboardDialog.cancel();
                    }
                   actionButton.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // D-pad map for the panel: left and right step between fields, down jumps to the schedule
        // button, and presses that would leave the panel are consumed by returning true.
        pinDigit1.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
               pinDigit2.requestFocus();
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
        });

        pinDigit2.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                pinDigit1.requestFocus();
                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endHourInput.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        endHourInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endMinuteInput.requestFocus();
                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

               pinDigit2.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        endMinuteInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endHourInput.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        // From the schedule button only up does anything, returning to the start-hour field; the
        // other directions are consumed so focus stays in the panel.
        actionButton.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                pinDigit1.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;
            }
            return false;
        });

        //auto hide delay
        new Handler().postDelayed(channelSyncTask, 20000);

        // Validates the entered start and end times and schedules the recording
        actionButton.setOnClickListener(v -> {
            // All four fields must hold text before anything is parsed.
            if (pinDigit1.getText().toString().isEmpty() || pinDigit2.getText().toString().isEmpty() || endHourInput.getText().toString().isEmpty() || endMinuteInput.getText().toString().isEmpty()) {
                Toast.makeText(NormalLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(pinDigit1.getText().toString()));
            Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(pinDigit2.getText().toString()));
            Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
            Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinuteInput.getText().toString()));

            int startHour = Integer.parseInt(pinDigit1.getText().toString());
            int startMinute = Integer.parseInt(pinDigit2.getText().toString());
            int endHour = Integer.parseInt(endHourInput.getText().toString());
            int endMinute = Integer.parseInt(endMinuteInput.getText().toString());

            // Accepts hours 0 to 24 and minutes 0 to 60. Calendar is lenient, so 24 or 60 rolls
            // forward: a start of 24:00 becomes 00:00 of the next day.
            if (startHour < 0 || startHour > 24 || startMinute < 0 || startMinute > 60 || endHour < 0 || endHour > 24 || endMinute < 0 || endMinute > 60) {
                Toast.makeText(NormalLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
            } else {


                // Start time calendar
                Calendar start11 = Calendar.getInstance();
                // Time of the click
                Date currentTime3 = start11.getTime();
                // start11 is taken at click time, so it keeps the seconds and milliseconds of the
                // click rather than zero. Clicked at 14:05:50, a start of 14:05 becomes 14:05:50
                // and passes the check below. A start of 14:04 becomes 14:04:50 and is rejected.
                start11.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pinDigit1.getText().toString()));
                start11.set(Calendar.MINUTE, Integer.parseInt(pinDigit2.getText().toString()));
                Date startDate7 = start11.getTime();

                // Seconds and minutes between that time and the start time
                long startDelaySeconds = (startDate7.getTime() - currentTime3.getTime()) / 1000;
                long durationMinutes4 = startDelaySeconds / 60;
                // Check if startDate is before current time
                if (startDate7.before(currentTime3)) {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                    return;
                }

                // End time calendar
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHourInput.getText().toString()));
                endCalendar.set(Calendar.MINUTE, Integer.parseInt(endMinuteInput.getText().toString()));
                Date endDate7 = endCalendar.getTime();

                long diffInMillis2 = endDate7.getTime() - startDate7.getTime();
                long durationSeconds = diffInMillis2 / 1000;
                // Example: 14:30 to 15:15 gives 2700 s and 45 minutes.
                long durationMinutes = durationSeconds / 60;

                // Slashes and backslashes in the channel name would act as path separators in the
                // file name, so both become underscores.
                String channelFilePart = currentChannel.getName().replace('/', '_').replace('\\', '_');
                String nameFile = channelFilePart + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate7) + "_" + new SimpleDateFormat("HH_mm").format(endDate7) + ".mp4";
                File finalNameFile;
                File dirFile;

                File[] storages = ContextCompat.getExternalFilesDirs(NormalLiveTvActivity.this, null);

                // Same storage choice as the long-press recording: secondary storage when mounted,
                // the public Downloads folder otherwise.
                if (storages.length > 1) {
                    // USB drive or secondary storage
                    dirFile = new File(storages[1].getPath() + "/onair_recordings");
                    if (!dirFile.exists() && dirFile.mkdir()) {
                        Toast.makeText(NormalLiveTvActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                    }
                    finalNameFile = new File(dirFile.getPath() + "/" + nameFile);
                } else {
                    finalNameFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + nameFile);
                }

                // Lengths under one minute are refused. On success the service also receives the
                // start delay in minutes and seconds, and the panel closes; on any refusal it
                // stays open.
                if (durationMinutes >= 1) {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Recording Scheduled After " + durationMinutes4 + " Minutes", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();

                    Intent cr2 = new Intent(NormalLiveTvActivity.this, RecordingService.class);
                    cr2.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + currentChannel.getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(finalNameFile).toString());
                    cr2.putExtra("minutes",durationMinutes);
                    cr2.putExtra("seconds",durationSeconds);
                    cr2.putExtra("start_minutes",  durationMinutes4);
                    cr2.putExtra("start_seconds",  startDelaySeconds);
                    cr2.putExtra("channelName", currentChannel.getName());
                    startService(cr2);
                    loadingLayout.setVisibility(View.GONE);

                } else {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }


            }


        });


    }

    /**
     * Adds currentChannel to the watch history unless the category label names an adult category
     * or the channel is locked, and only when its stream id is not stored yet. The lock test reads
     * channels at currentIndex, while the entry saved is currentChannel.
     */
    public final void checkAdultChannel() {
        if (categoryLabel.getText().toString().toLowerCase().contains("adult") || categoryLabel.getText().toString().toLowerCase().contains("adults"))
            return;
        Vector<String> categoriesName = categoryNames;
        StringBuilder builder = new StringBuilder().append(PortalUtils.portalUserId);
        // The key is the portal user id followed by the channel name, the same form the
        // locked-channel and favourite stores use.
        boolean adult = categoriesName.contains(builder.append(channels.get(currentIndex).getName()).toString());
        if (adult)
            return;


        Vector<Integer> stringList = channelRepository.loadChannelIds(PortalUtils.portalUserId);

        // A stream id that is not a number throws here, and playChannel's catch absorbs it.
        int number = Integer.parseInt(currentChannel.getStreamId());

        if (!stringList.contains(number)) {

            channelRepository.saveLiveChannels(currentChannel, PortalUtils.portalUserId);


        }

    }


    // Method to hide loading overlay
    public final void hideLoading() {

        try {
            Log.d("cancelLoading", "cancelLoading: ");
            mainHandler.removeCallbacks(hideOverlayTask);


            // Hide the overlay layout
            infoPanel2.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // Only handled once
            if (!loadingShown) {
                loadingShown = true;

                // Log when an update is reported or the update status is empty
                if (!SettingsStore.getCheckUpdate(this).equals(this.getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {

                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public String streamUrl;
    public ShortEpgAdapter shortEpgAdapter;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public RecentChannelStore historyReporter;
    public Handler delayHandler = new Handler();
    public Vector<String> lockedChannelNames = new Vector<>();
    public Runnable infoHideTask;

    /**
     * Builds the URL the player uses and, on the way, redraws the QR code in qrCodeIcon, so every
     * call has that side effect. Any failure before the return value is built returns the empty
     * string.
     */
    public final String getChannelUrl(LiveChannels channel) {
        String channelUrl = "";
        try {
            // A .ts variant under live/ is passed through PortalUtils.encryptAes and drawn as a
            // 150 by 150 QR code; an encryption or QR failure is printed and the URL is still
            // returned.
            String data = PortalUtils.stalkerDeviceId + "live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId() + ".ts";
            try {
                // Shows the encrypted stream link as a QR code
                data = PortalUtils.encryptAes(data, PortalUtils.encryptionGuideName.getBytes());
                Bitmap bitmap = PortalUtils.generateQrCode(data, 150, 150);
                qrCodeIcon.setImageBitmap(bitmap);
            } catch (WriterException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            // Base, user id, serial and stream id with no extension. The base is joined to the
            // user id without a slash, so it must end in one: base H/, user U, serial S and stream
            // 42 give H/U/S/42.
            channelUrl = PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelUrl;
    }


    /**
     * PIN dialog for a locked channel. The entry is compared with PortalUtils.currentLanguageCode,
     * which onCreate sets to the parent password from SettingsStore. With verify set, a correct
     * PIN removes the lock on the channel at currentIndex and reloads categoryNames; otherwise it
     * plays that channel the same way a list click does.
     */
    public final void showUnlockDialog(boolean verify) {
        try {
            Dialog dialog = new Dialog(NormalLiveTvActivity.this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = dialogLayout.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogLayout);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvActivity.this);
            keyboard.listener = new PinFieldKeyListenerA(squarePinField);
            squarePinField.setOnClickListener(new ShowDialogClickListenerC(keyboard));
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new ClearTextHost(squarePinField) {
                @Override
                public void onTextComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            {
                                if (PortalUtils.currentLanguageCode.equals(squarePinField.getText().toString())) {

                                    {
                                        if (keyboard.isShowing()) {
                                            keyboard.cancel();
                                        }
                                        if (verify) {
                                            epgRepository.removeLockedChannel(PortalUtils.portalUserId + channels.get(currentIndex).getName());
                                            categoryNames.clear();
                                            categoryNames.addAll(epgRepository.getLockedChannels());
                                            Toast.makeText(NormalLiveTvActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                            channelAdapter.notifyDataSetChanged();
                                        } else {
                                            if (currentChannel == null) {
                                                countdownSeconds = PortalUtils.maxRetries;

                                                currentChannel = channels.get(currentIndex);
                                                // First play builds the URL inline; it equals what
                                                // getChannelUrl returns, without redrawing the QR
                                                // code.
                                                playChannel(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channels.get(currentIndex).getStreamId());

                                                // In History (index 1) the played channel is swapped
                                                // to the top row and the selection follows it.
                                                if (selectedCategoryIndex == 1) {
                                                    if (channels.indexOf(currentChannel) != 0) {
                                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                        BaseAdapter adapter = channelAdapter;
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                            channelList.setSelection(0);
                                                        }
                                                    }
                                                }
                                            } else if (channels.get(currentIndex).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                                toggleFullscreen();
                                            } else {
                                                countdownSeconds = PortalUtils.maxRetries;
                                                currentChannel = channels.get(currentIndex);
                                                // filteredChannels keeps a copy of the list the
                                                // channel was chosen from; fullscreen zapping steps
                                                // through this copy even after the visible list
                                                // changes.
                                                filteredChannels.clear();
                                                filteredChannels.addAll(channels);
                                                playChannel(getChannelUrl(channels.get(currentIndex)));

                                                if (selectedCategoryIndex == 1) {
                                                    if (channels.indexOf(currentChannel) != 0) {
                                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                        BaseAdapter adapter = channelAdapter;
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                            channelList.setSelection(0);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    new Handler().postDelayed(new NormalClearTextRunnable(this), 500L);
                                    Toast.makeText(NormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(NormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog loadingDialog;

    /**
     * Plays the channel at position after a correct PIN. position must be a valid index into
     * filteredChannels, otherwise the failure is logged and the dialog stays open.
     */
    public final void showPlayUnlockDialog(int position) {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // Only one of these dialogs is kept: one still showing is dismissed before the field
            // is reassigned.
            loadingDialog = new Dialog(NormalLiveTvActivity.this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = dialogLayout.findViewById(R.id.squareField);

            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(dialogLayout);
            loadingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);

            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvActivity.this);
            keyboard.listener = new PinFieldKeyListenerB(squarePinField);
            squarePinField.setOnClickListener(new ShowDialogClickListenerD(keyboard));

            try {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new InputListener(squarePinField) {
                @Override
                public void onTextComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            {
                                if (PortalUtils.currentLanguageCode.equals(squarePinField.getText().toString())) {
                                    if (keyboard.isShowing()) {
                                        keyboard.cancel();
                                    }
                                    // position indexes filteredChannels, the list the zap keys
                                    // step through, and the recent channel is cleared before the
                                    // locked channel plays.
                                    currentChannel = filteredChannels.get(position);
                                    localDataStore.clearRecentChannel();

                                    playChannel(getChannelUrl(currentChannel));
                                    channelList.setSelection(position);
                                    // Mirrors a zap: the pending auto-hide is dropped and the
                                    // controls are shown again.
                                    hideControlsHandler.removeCallbacks(controlsHider);
                                    updateControlVisibility();
                                    categoryNameView.setText(categoryLabel.getText().toString());
                                    channelNameView.setText(currentChannel.getName());

                                    Glide.with(NormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo2);

                                    // Removing before posting keeps a single pending run, so the
                                    // channel's now and next load 3000 ms after the last change.
                                    hideHandler.removeCallbacks(infoHideTask);
                                    hideHandler.postDelayed(infoHideTask, 3000L);

                                    Log.e("current_channel_position", String.valueOf(position));


                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    new Handler().postDelayed(new NormalLiveTvClearTextRunnable(this), 500L);
                                    Toast.makeText(NormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(NormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bannerIcon and channelLogo are one view; it shows the open-menu image while the category
     * list has focus and the groups image otherwise.
     */
    public final void loadOpenMenuIcon() {
        try {
            Glide.with(this).load(R.drawable.open_menu_icon).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(bannerIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadGroupsIcon() {
        try {
            Glide.with(this).load(R.drawable.groups_normal).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(bannerIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the now-playing header from currentChannel and selectedCategory, with a QR code of the
     * plain stream URL in qrCodeImage. The progressUpdater post sits outside the try, so it
     * happens even when filling the header throws.
     */
    public final void refreshNowPlaying() {
        try {
            favoriteIcon.setImageResource(R.drawable.pauseplay);
            String channelUrl = getChannelUrl(currentChannel);
            try {
                Bitmap bitmap = PortalUtils.generateQrCode(channelUrl, 150, 150);
                qrCodeImage.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            channelNameView.setText(currentChannel.getName());
            categoryNameView.setText(selectedCategory.getCatName());

            Glide.with(this).load(currentChannel.getStreamIcon())
                    .placeholder(R.drawable.placefinal2)
                    .error(R.drawable.placefinal2)
                    .into(channelLogo2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        hideControlsHandler.postDelayed(progressUpdater, 500L);
    }
    public TextView channelNameView;
    public ImageView subtitleIcon;
    public RelativeLayout controlsContainer;
    /**
     * Favourite channels, keyed by portal user id plus channel name. This is a different store
     * from favoriteStore, which holds user-made categories.
     */
    public FavouritesStore favoritesStore;
    public ImageView qrCodeIcon;
    public TextView clockText;
    public TextView dateDisplayView;
    public TextView clockTimeView;
    public TextView epgStartView;
    public String currentCategoryKey;
    public TextView epgEndView;
    public ImageView menuButtonIcon;
    /**
     * Links between user-made categories and their channels: categoryLoader reads a category's
     * channels from it and DeleteCategoryTask deletes them.
     */
    public CustomCategoryLiveChannelsDbHelper channelDao;
    public SeekBar programSeekBar;
    /**
     * Remembers the last channel: sendCategoryEvent saves it, the first History load reads its
     * name, and showPlayUnlockDialog clears it.
     */
    public RecentChannelStore localDataStore;
    public TextView currentEpgTimeView;
    public SimpleDateFormat dateFormat2;
    public ImageView qrCodeImage;
    public ImageView favoriteBadge;
    public ZoneId endZone;
    public RelativeLayout categoryPanel2;
    public RelativeLayout bottomBar2;
    public DateTimeFormatter dateTimeFormatter;
    public AppCompatButton favouriteButton;
    public String epgDataText;
    public boolean adultUnlocked = false;
    public BroadcastReceiver playbackStateListener;

    @SuppressLint({"SetTextI18n", "UnsafeExperimentalUsageError", "UnsafeOptInUsageError"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams").enqueue(new NormalLiveChannelsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_live_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Get a reference to the controlsContainer view
        controlsContainer = findViewById(R.id.top_relative_layout);

        // Set the background resource using drawable
        try {
            // The background drawable is looked up by the name stored in SettingsStore.
            String bgName = SettingsStore.getLiveBg(NormalLiveTvActivity.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            controlsContainer.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
            String bgName = SettingsStore.getLiveBg(NormalLiveTvActivity.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            controlsContainer.setBackgroundResource(resId);
        }

        //Top Layout
        LinearLayout topLayout = findViewById(R.id.top_strip);
        LinearLayout topLayout2 = findViewById(R.id.channel_name_info);
        ImageView bgImage = findViewById(R.id.live_stream_top_bg);
        channelNameText = findViewById(R.id.live_program_name);
        nextEpgTitleView = findViewById(R.id.next_program_name);
        currentEpgTimeView = findViewById(R.id.live_program_timing);
        detailsView = findViewById(R.id.next_program_timing);
        qrCodeImage = findViewById(R.id.qr_img);
        channelLogo2 = findViewById(R.id.channel_logo);
        channelNameView = findViewById(R.id.movie_name);
        categoryNameView = findViewById(R.id.genres_txt);
        favoriteBadge = findViewById(R.id.video_quality);
        //Bottom Layout
        category_panel = categoryPanel = findViewById(R.id.player_controls_layout);
        epgProgressBar = findViewById(R.id.live_stream_controller_progressbar);
        progressBar2 = findViewById(R.id.live_vod_seekbar);
        positionText = findViewById(R.id.songCurrentDurationLabel);
        durationText = findViewById(R.id.songTotalDurationLabel);
        focusButton = findViewById(R.id.audio_track_btn);
        actionButton2 = findViewById(R.id.subtitle_track_btn);
        // Bound to the screen-size button; its listener handles the aspect ratio, and
        // updateControlVisibility hides it for live playback.
        favouriteButton = findViewById(R.id.screensize_btn);
        favoriteIcon = findViewById(R.id.play_pause_img);
        infoPanel = findViewById(R.id.live_vod_bottom_part);
        bottomBar = findViewById(R.id.live_stream_bottom_part);
        epgPanel = findViewById(R.id.live_stream_info_part);
        progressBar2.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));


        try {
            aspectRatioValues.clear();
            aspectRatioValues.add(0);
            aspectRatioValues.add(3);
            aspectRatioValues.add(4);

            aspectRatioValues.add(1);
            aspectRatioValues.add(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        focusButton.setOnClickListener(new NormalAudioTrackDialogClickListener(this));
        actionButton2.setOnClickListener(new NormalLiveTvSubtitleListener(this));
        favouriteButton.setOnClickListener(new AspectRatioClickListener3(this));
        progressBar2.setOnClickListener(new PlayPauseClickListener5(this));

        localDataStore = new RecentChannelStore(NormalLiveTvActivity.this);
        channelRepository = new LiveHistoryDb(NormalLiveTvActivity.this);
        // PIN for adult and locked channels: the parent password from SettingsStore, kept in
        // PortalUtils.currentLanguageCode and compared there by the unlock dialogs below.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        PortalUtils.getPreferences(NormalLiveTvActivity.this);
        currentCategoryKey = SettingsStore.getStartupChannel(this);

        epgRepository = new LockedChannelsStore(NormalLiveTvActivity.this);
        // Locked channels are loaded once here; showUnlockDialog reloads them after removing a
        // lock.
        categoryNames.addAll(epgRepository.getLockedChannels());

        controlsLayout = findViewById(R.id.seekbar_and_duration);
        infoPanel2 = findViewById(R.id.onair_loading_layout);
        ProgressBar loader = findViewById(R.id.main_loading);
        dimOverlay = findViewById(R.id.brightness_image);
        // The loading screen stays up until hideLoading runs; hideOverlayTask is posted after
        // PortalUtils.readTimeoutMs as well.
        infoPanel2.setVisibility(View.VISIBLE);

        PortalUtils.showLoadingDialog(NormalLiveTvActivity.this);
        try {
            clockHandler = new Handler();
            hideOverlayTask = new LiveTvRefreshRunnable(this);
            clockHandler.postDelayed(hideOverlayTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }
        categoryPanel2 = findViewById(R.id.chan_list_layout);
        bottomBar2 = findViewById(R.id.cat_list_layout);
        qrCodeIcon = findViewById(R.id.qr_code);
        bannerIcon = channelLogo = findViewById(R.id.group_channel_iv);
        loadingLayout = findViewById(R.id.recording_dialog);
        hourText = findViewById(R.id.current_hours);
        minuteText = findViewById(R.id.current_mins);
        pinDigit1 = findViewById(R.id.start_hours);
        pinDigit2 = findViewById(R.id.start_mins);
        endHourInput = findViewById(R.id.end_hours);
        endMinuteInput = findViewById(R.id.end_mins);
        actionButton = findViewById(R.id.schedule_btn);

        // Programme progress bar (view progressBar), zeroed when a named category loads and set by
        // updateSeekBar.
        programSeekBar = findViewById(R.id.progressBar);
        favoriteStore = new CustomCategoriesDbHelper(NormalLiveTvActivity.this);
        channelDao = new CustomCategoryLiveChannelsDbHelper(NormalLiveTvActivity.this);
        RelativeLayout bottomStrip = findViewById(R.id.bottom_strip);
        channelList = findViewById(R.id.chan_list);
        categoryList = findViewById(R.id.cat_list);
        logoImage = findViewById(R.id.arrow_up);
        fullscreenIcon = findViewById(R.id.timeshift_clock_img);
        archiveIcon = findViewById(R.id.epg_icon);
        subtitleIcon = findViewById(R.id.subtitle_icon);

        // Register the custom home key monitor.
        monitor = new HomeKeyMonitor(this);

        // Set the listener for home key events.
        monitor.setListener(new ExitConfirmListener(this));

        // Register the receiver.
        monitor.register();

        // Register the BroadcastReceiver for network state changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // epgUpdater is built in the constructor, so it exists by now; onDestroy unregisters it.
        registerReceiver(epgUpdater, filter);

        dimOverlay.setForeground(SettingsStore.isBrightness(NormalLiveTvActivity.this) ? getDrawable(R.drawable.background_gradient) : null);

        // Long press on a user-made category offers to delete it; other rows get no dialog.
        // Returning false leaves the event unconsumed.
        categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (favoriteStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames2.get(position))) {
                    try {
                        AppCompatButton yesButton;
                        AppCompatButton noButton;
                        Dialog dialog = new Dialog(NormalLiveTvActivity.this);
                        View exitDialogView = LayoutInflater.from(NormalLiveTvActivity.this).inflate(R.layout.pro_exit_dialog, null);
                        yesButton = exitDialogView.findViewById(R.id.exit_ok_button);
                        noButton = exitDialogView.findViewById(R.id.exit_cancel_button);
                        TextView headTv = exitDialogView.findViewById(R.id.exit_head_tv);
                        headTv.setText(getString(R.string.do_you_want_to_delete_cat));
                        TextView dialogName = exitDialogView.findViewById(R.id.dialog_name);
                        ImageView dialogIcon = exitDialogView.findViewById(R.id.icon);
                        dialogName.setText(getString(R.string.delete_dialog));
                        dialogIcon.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(exitDialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        yesButton.setOnClickListener(new DialogReloadClickListener(NormalLiveTvActivity.this, dialog));
                        noButton.setOnClickListener(new DialogDismissClickListener2(dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });

        clockText = findViewById(R.id.vod_day);
        dateDisplayView = findViewById(R.id.vod_date);
        clockTimeView = findViewById(R.id.vod_time);

        playerView = findViewById(R.id.playerView);
        bufferLayout = findViewById(R.id.video_view_rl);
        progressBar = findViewById(R.id.loading_text);
        bufferingText = findViewById(R.id.retrying_text);
        // dayView is the stream-offline view, shown when the countdown gives up; progressBar is
        // the loading text view.
        dayView = findViewById(R.id.stream_offline);
        loadingOverlay = findViewById(R.id.epg_sample_img);
        loadOpenMenuIcon();

        playerView.setUseController(false);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        favoritesStore = new FavouritesStore(NormalLiveTvActivity.this);

        applyResizeMode();

        categoryLabel = findViewById(R.id.channels_category);
        channelCountView = findViewById(R.id.channels_count);
        categoryTitleView = findViewById(R.id.cat_counter);
        // Each pair names one view: the programme name, time and description shown in the channel
        // panel.
        currentEpgStartView = epgStartView = findViewById(R.id.viewing_channel_program_name);
        currentEpgEndView = epgEndView = findViewById(R.id.viewing_channel_program_time);
        currentEpgTitleView = channelInfoText = findViewById(R.id.viewing_channel_desc);
        menuButtonIcon = findViewById(R.id.sample_img);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat2 = new SimpleDateFormat("HH:mm");

        // The zone and formatters for guide parsing are built only on API 26 and above, the same
        // level the guide loaders check before parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                localZone = ZoneId.of(PortalUtils.portalSessionToken);

                endZone = ZoneId.of(TimeZone.getDefault().getID());

                startFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            } catch (Exception e) {
                e.getMessage();
            }
        }


        // A category selection clears the visible channels at once, resets the row index, updates
        // the counter and arranges a categoryLoader run. Row 0 hides the up arrow and row 8 shows
        // it.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (position == 0) {
                        logoImage.setVisibility(View.GONE);
                    } else if (position == 8) {
                        logoImage.setVisibility(View.VISIBLE);
                    }

                    // Emptying channels right away keeps the previous category's rows from showing
                    // while the loader waits out the key debounce.
                    if (channels.size() > 0) {
                        channels.clear();
                        if (channelAdapter != null)
                            channelAdapter.notifyDataSetChanged();
                    }
                    adultUnlocked = true;
                    currentIndex = 0;

                    selectedCategoryIndex = (int) position;
                    // Counter example: the fourth row of ten reads ( 4 / 10 ).
                    categoryTitleView.setText("( " + (position + 1) + " / " + categoryNames2.size() + " )");

                    // Favorite's counter uses favChannelsNamesList, which holds the favourites
                    // built by the last Favorite load or toggle.
                    if (selectedCategoryIndex == 0) {
                        channelCountView.setText("( " + (1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
                    }

                    // The visible icon marks a poll as already posted. Repeated selections while
                    // it shows only refresh lastKeyPressTime, so fast scrolling leaves one pending
                    // categoryLoader rather than one per step.
                    if (menuButtonIcon.getVisibility() == View.VISIBLE) {
                        lastKeyPressTime = SystemClock.uptimeMillis();
                    } else {
                        categoryLoaded = false;
                        new Handler().postDelayed(categoryLoader, 100);
                        lastKeyPressTime = SystemClock.uptimeMillis();
                        menuButtonIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Row selection only updates the counter and the archive icons; nothing plays. The counter
        // uses the list size for Favorite, History and All and the named category's size
        // otherwise.
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    currentIndex = position;

                    if (selectedCategoryIndex == 0 || selectedCategoryIndex == 1 || selectedCategoryIndex == 2) {
                        channelCountView.setText("( " + (currentIndex + 1) + " / " + channels.size() + " )");
                    } else {
                        channelCountView.setText("( " + (currentIndex + 1) + " / " + M3uChannelManager.getNamedCategory(categoryNames2.get(selectedCategoryIndex)).getChannels().size() + " )");
                    }


                    // Before the first play currentChannel is null, and the exception is caught
                    // after the counter has already been set.
                    Log.d("ARCHIVE", "onItemSelected: " + currentChannel.getTvArchive());

                    // The archive icons follow currentChannel, the playing channel, not the
                    // selected row; an archive value of 0 hides them.
                    if (fullscreenIcon != null) {
                        if (currentChannel.getTvArchive().equals("0")){
                            fullscreenIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        else{
                            fullscreenIcon.setVisibility(View.VISIBLE);
                            archiveIcon.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        // A click plays the row, or opens a PIN dialog when the row is in an adult category of the
        // All list or is locked; clicking the channel already playing toggles fullscreen instead.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (isPaused) {
                        return;
                    }

                    currentIndex = position;
                    // The adult check applies only in All (index 2); inside a named adult category
                    // the category PIN already guarded the list.
                    LiveCategory model2 = LiveCategory.lookupCategoryByNumber(channels.get(currentIndex).getCategoryId());
                    if (model2 != null) {
                        if (selectedCategoryIndex == 2){
                            if (model2.getCatName().toLowerCase().contains("adult") || model2.getCatName().toLowerCase().contains("adults")) {
                                showUnlockDialog(false);
                                return;
                            }
                        }
                    }

                    // Locked channels need the PIN in every list.
                    if (categoryNames.contains(PortalUtils.portalUserId + channels.get(currentIndex).getName())) {
                        showUnlockDialog(false);
                    } else {
                        // First play: the retry count is reset and the URL is built inline;
                        // filteredChannels is not refilled here, so fullscreen zapping has nothing
                        // to step through until a later switch fills it.
                        if (currentChannel == null) {
                            countdownSeconds = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            playChannel(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId+"/"+PortalUtils.stalkerSerial+"/"+channels.get(position).getStreamId());
                            if (selectedCategoryIndex == 1) {
                                if (channels.indexOf(currentChannel) != 0) {
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter == null) {
                                        return;
                                    }

                                    channelAdapter.notifyDataSetChanged();
                                    channelList.setSelection(0);
                                }
                            }
                        } else {
                            // Clicking the playing stream again toggles fullscreen without
                            // restarting it.
                            if (channels.get(position).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                toggleFullscreen();
                                return;
                            }
                            countdownSeconds = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            // Switching channels snapshots the current list for fullscreen
                            // zapping.
                            filteredChannels.clear();
                            filteredChannels.addAll(channels);
                            playChannel(getChannelUrl(channels.get(position)));
                            if (selectedCategoryIndex == 1) {
                                if (channels.indexOf(currentChannel) != 0) {
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter == null) {
                                        return;
                                    }

                                    channelAdapter.notifyDataSetChanged();
                                    channelList.setSelection(0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Category list keys: left opens the menu dialog and checks the blockage status, right
        // moves to the first channel, and channel up/down jump to the first or last row. Returning
        // false lets the list handle the key as well.
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenuStyleDialog(NormalLiveTvActivity.this);
                        checkBlockage();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        channelList.setSelection(0);
                        channelList.requestFocus();
                        loadGroupsIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        categoryList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        int y = categoryNames2.size();
                        // categoryNames2 includes the three built-in rows, so size − 1 is the last
                        // row.
                        categoryList.setSelection(y - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                return false;
            }
        });

        // Channel list keys: left returns to the categories, up/down debounce the guide load
        // through channelSwitchTask, right goes fullscreen and opens the full guide, and F10
        // toggles the favourite of the selected row. Returning false lets the list still move its
        // selection.
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onKey(View view, final int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    categoryList.requestFocus();
                    loadOpenMenuIcon();
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        emptyString = keyDownPress;
                        // A visible overlay means a task is already pending, so only the timestamp
                        // moves; otherwise a new task is posted and the overlay marks it.
                        if (loadingOverlay.getVisibility() == View.VISIBLE) {
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                        } else {
                            channelSwitched = false;
                            new Handler().postDelayed(channelSwitchTask, 100);
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                            loadingOverlay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        emptyString = keyUpPress;
                        if (loadingOverlay.getVisibility() == View.VISIBLE) {
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                        } else {
                            channelSwitched = false;
                            new Handler().postDelayed(channelSwitchTask, 100);
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                            loadingOverlay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Right from the channel list fills the screen only when it is not already full,
                // then opens the full guide.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        if (!isFullscreen2) {
                            toggleFullscreen();
                        }
                        showTvGuide();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        toggleFavourite(NormalLiveTvActivity.this, currentIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Long press: in Favorite it removes the favourite, in History it deletes the history
        // entry, and elsewhere it opens the options dialog with add, remove, record, lock and play
        // buttons.
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                isPaused = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPaused = false;
                    }
                }, 900);

                if (selectedCategoryIndex == 0) {
                    // position matches favChannelsNamesList because categoryLoader fills that list
                    // and channels in the same loop.
                    favoritesStore.removeFavourite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
                    M3uChannelManager.favChannelsNamesList.clear();
                    channels.clear();
                    for (String channelName : favoritesStore.getFavourites()) {
                        try {
                            if (channelName.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())).getName());
                                channels.add(LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())));
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                } else if (selectedCategoryIndex == 1) {
                    channelRepository.deleteLiveChannels(channels.get(position), PortalUtils.portalUserId);
                    channels.clear();
                    // History is reloaded with loadLiveChannels after the delete.
                    channels.addAll(channelRepository.loadLiveChannels(PortalUtils.portalUserId));
                } else {
                    try {
                        AppCompatButton addToCategoryButton;
                        AppCompatButton removeFromCategoryButton;
                        AppCompatButton recordButton;
                        AppCompatButton lockButton;
                        AppCompatButton vlcButton;
                        Dialog dialog = new Dialog(NormalLiveTvActivity.this);
                        View customLayout = LayoutInflater.from(NormalLiveTvActivity.this).inflate(R.layout.record_fvrt_dialog, null);
                        removeFromCategoryButton = customLayout.findViewById(R.id.favourite_btn);
                        addToCategoryButton = customLayout.findViewById(R.id.add_to_btn);
                        recordButton = customLayout.findViewById(R.id.record_btn);
                        lockButton = customLayout.findViewById(R.id.lock_btn);
                        vlcButton = customLayout.findViewById(R.id.vlc_btn);
                        // The lock button's label follows the locked state of the row at
                        // currentIndex.
                        if (categoryNames.contains(PortalUtils.portalUserId + channels.get(currentIndex).getName()))
                            lockButton.setText(getString(R.string.unlock_channel));
                        else
                            lockButton.setText(getString(R.string.lock_channel));
                        RelativeLayout categoryListLayout = customLayout.findViewById(R.id.custom_cat_layout);
                        ListView categoryListView = customLayout.findViewById(R.id.custom_categories_list);
                        customCategories.clear();
                        // The user categories of type Live are offered as targets for the
                        // add-to-category list.
                        customCategories.addAll(favoriteStore.getCategories("Live",PortalUtils.portalType,PortalUtils.portalUserId));
                        CategoriesAdapter categoryAdapter = new CategoriesAdapter(customCategories);
                        categoryListView.setAdapter(categoryAdapter);
                        categoryListView.setOnItemClickListener(new AddChannelToCategoryListener2(NormalLiveTvActivity.this, categoryAdapter,dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(customLayout);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vlcButton.setOnClickListener(new VlcChannelPlayClickListener(NormalLiveTvActivity.this,dialog));
                        lockButton.setOnClickListener(new ChannelLockClickListener2(NormalLiveTvActivity.this,dialog));
                        addToCategoryButton.setOnFocusChangeListener(new LayoutButtonFocusHandler(categoryListLayout,addToCategoryButton));
                        recordButton.setOnFocusChangeListener(new HideLayoutOnFocusListener(categoryListLayout));
                        addToCategoryButton.setOnKeyListener(new RightKeyFocusListener2(removeFromCategoryButton,addToCategoryButton));
                        removeFromCategoryButton.setOnClickListener(new ChannelSwitchClickListener(NormalLiveTvActivity.this,dialog, position));
                        recordButton.setOnClickListener(new DialogDismissClickListener8(NormalLiveTvActivity.this,dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                // Reached after the Favorite and History edits; the dialog branch returned
                // earlier.
                channelAdapter.notifyDataSetChanged();
                return false;
            }
        });

        epgListView = findViewById(R.id.short_epg);
        epgAdapter = new ShortEpgAdapter(this, epgEntries);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);

        // The clock starts 100 ms after onCreate, and CategoriesLoadTask sends the category
        // request and makes the player full size.
        new Handler().postDelayed(clockTicker, 100);
        new CategoriesLoadTask().execute();
        // Register a BroadcastReceiver for catch-up data
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackStateListener, new IntentFilter("catchup_data"));
    }
    public String lastPlayedKey;
    public boolean ignoreFocus = false;
    public boolean fullscreenPending;

    /**
     * clockStopped ends the repeating clock and progress tasks. The player is stopped and
     * released, then both receivers and the home-key monitor are unregistered.
     */
    @Override
    public final void onDestroy() {
        clockStopped = true;

        active = false;
        player.stop();
        player.release();
        clockHandler.removeCallbacks(hideOverlayTask);
        unregisterReceiver(epgUpdater);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackStateListener);

        super.onDestroy();
        monitor.unregister();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Style keys save the chosen live TV style and replace this screen with the matching
        // activity.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_premium));
            final Intent intent = new Intent(NormalLiveTvActivity.this, ModernLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_classic));
            final Intent intent = new Intent(NormalLiveTvActivity.this, ClassicLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_formal));
            final Intent intent = new Intent(NormalLiveTvActivity.this, FormalLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // multiscreen needs more than one allowed connection, or "unlimited"
            try {
                // Example: a deviceToken of 2 opens multiscreen, 1 shows the connection toast, and
                // text that is not a number goes to the catch below.
                if (Integer.parseInt(PortalUtils.deviceToken) > 1) {
                    Intent intent = new Intent(this, m3u_multiscreen.class);
                    startActivity(intent);
                    this.finish();

                } else {
                    Toast.makeText(this, "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen" +
                            " Contact Your IPTV Provider For More Connections", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Reached when deviceToken is not a number; "unlimited" (any case) still opens
                // multiscreen. An empty or other non-numeric value only shows the toast.
                if (PortalUtils.deviceToken.equals("") || !PortalUtils.deviceToken.toLowerCase().equalsIgnoreCase("unlimited")) {
                    Toast.makeText(this, "Unable to Start Multiscreen.....", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, m3u_multiscreen.class);
                    startActivity(intent);
                    this.finish();

                }
            }
        }

    else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F4 opens the network speed dialog.
            PortalUtils.showNetworkSpeedDialog(NormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Zoom-in reconnects to the saved portal.
            PortalUtils.reconnectSavedPortal(NormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullscreen2) {
                if (catchupMode) {
                    // in catchup mode, show full controls
                    updateControlVisibility();
                    restartHideTimer();
                } else {
                    toggleFullscreen();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (loadingLayout.getVisibility()==View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            } else if (isFullscreen2 && catchupMode) {
                // ask before leaving timeshift playback
                try {

                    final Dialog dialog = new Dialog(this);
                    View frameView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                    TextView arrayAdapter = frameView.findViewById(R.id.exit_head_tv);
                    AppCompatButton exit_ok_button = frameView.findViewById(R.id.exit_ok_button);
                    AppCompatButton exit_cancel_button = frameView.findViewById(R.id.exit_cancel_button);

                    arrayAdapter.setText(getString(R.string.exit_timeshift));
                    TextView dialoguename = frameView.findViewById(R.id.dialog_name);
                    ImageView dialogueicon = frameView.findViewById(R.id.icon);
                    dialoguename.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(frameView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    exit_ok_button.setOnClickListener(new NormalLiveTvClickListener(NormalLiveTvActivity.this, dialog));

                    exit_cancel_button.setOnClickListener(new DismissDialogButtonListener(dialog));

                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                toggleFullscreen();

            }

            // Returning true here keeps the default BACK handling from finishing the activity, and
            // handleKeyEvent is not reached for BACK.
            return true;
        }

        // next channel
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            if (infoPanel.getVisibility() == View.VISIBLE && controlsLayout.getVisibility()==View.VISIBLE && !progressBar2.hasFocus()) {
                progressBar2.requestFocus(); // focus on SeekBar
            } else {
                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    subtitleIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);

                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        // With 5 entries and the current at index 4, newIndex 5 fails the size
                        // test and nothing plays; there is no wrap. A channel missing from the
                        // list gives indexOf −1 and newIndex 0, and an empty list plays nothing.
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex + 1;
                        if (newIndex < filteredChannels.size()) {
                            // A locked next channel opens the PIN dialog instead, and the key is
                            // consumed.
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            Log.e("channel_position", String.valueOf(newIndex));
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                // getTvArchive is parsed as an integer, and a value above 0 shows
                                // the archive icon; text that is not a number throws out of
                                // onKeyDown.
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            // The category label follows the new channel's own category, which
                            // toggleFullscreen later compares with selectedCategory.
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            Glide.with(NormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo2);

                            // Removing before posting leaves only one pending run. The channel's now
                            // and next then load 3 seconds after the latest switch, not the first.
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);

                        }
                    }
                }
            }
        }
        // next channel
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {

            if (infoPanel.getVisibility() == View.VISIBLE && controlsLayout.getVisibility()==View.VISIBLE && !progressBar2.hasFocus()) {
                progressBar2.requestFocus(); // focus on SeekBar
            } else {
                if (!catchupMode) {

                    dayView.setVisibility(View.INVISIBLE);
                    subtitleIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex + 1;
                        if (newIndex < filteredChannels.size()) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            Log.e("channel_position", String.valueOf(newIndex));
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);
                            channelNameView.setText(currentChannel.getName());
                            Glide.with(NormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);

                        }
                    }
                }
            }
        }
        // previous channel
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            if (infoPanel.getVisibility() == View.VISIBLE && progressBar2.hasFocus()) {
                focusButton.requestFocus();
            } else {
                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    subtitleIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex - 1;
                        if (newIndex >= 0) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            Glide.with(NormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);
                            Log.e("current_channel_position", String.valueOf(newIndex));

                        }
                    }
                }
            }
        }
        // previous channel
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {

            if (infoPanel.getVisibility() == View.VISIBLE && progressBar2.hasFocus()) {
                focusButton.requestFocus();
            } else {

                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    subtitleIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex - 1;
                        if (newIndex >= 0) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            Glide.with(NormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);
                            Log.e("current_channel_position", String.valueOf(newIndex));

                        }
                    }
                }
            }
        }
        // Left or right in fullscreen brings the controls up and restarts their hide timer.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            try {
                updateControlVisibility();
                restartHideTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every key that gets this far also goes through handleKeyEvent before the default
        // handling, including the ones handled above.
        handleKeyEvent(this, keyCode, event);

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        // The player released here is replaced by onResume through applyResizeMode.
        super.onPause();
        // The player is stopped and released on pause once a channel has been chosen. onDestroy
        // calls stop and release again on the same instance.
        if (currentChannel != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Builds the members that need the activity instance: the network receiver, the
     * recording-panel clock task, the guide lists, selectedDate and the catchup receiver. The
     * Handlers here and in field initialisers bind to the thread that creates the activity.
     */
    public NormalLiveTvActivity() {
        new SimpleDateFormat();
        adultCategories = new ArrayList<>();
        categoryNames2 = new ArrayList<>();
        hideHandler = new Handler();
        // infoHideTask is the runnable posted on hideHandler to load the channel's now and next
        // after a switch.
        infoHideTask = new PlaybackProgressRunnable(this);
        epgVisible = false;
        fullscreenPending = true;
        // shows a dialog while the network is down and dismisses it once it is back
        epgUpdater = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connected means any network in the CONNECTED state, not only the active one.
                if (isNetworkConnected(NormalLiveTvActivity.this)) {

                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();

                    }

                }
                if (!isNetworkConnected(NormalLiveTvActivity.this)) {
                    try {
                        // A dialog already showing is kept, so repeated loss events do not stack
                        // dialogs.
                        if (networkDialog != null && networkDialog.isShowing()) {

                        } else {
                            networkDialog = new Dialog(NormalLiveTvActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View rootView = inflater.inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(rootView);

                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            AppCompatButton networkbutton = rootView.findViewById(R.id.dialog_network);
                            AppCompatButton okbutton = rootView.findViewById(R.id.dialog_ok);

                            networkDialog.setCancelable(true);

                            networkbutton.setOnClickListener(new WifiSettingsClickListener16(NormalLiveTvActivity.this));

                            okbutton.setOnClickListener(new NetworkDialogOkListener(NormalLiveTvActivity.this));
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
        // refreshes the clock every 20 seconds until the activity is destroyed
        channelSyncTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    int hourLength = String.valueOf(hour).length();
                    int minuteslength = String.valueOf(minute).length();

                    // Zero-pads both labels: 7:05 shows as 07 and 05.
                    if (hourLength == 1) {
                        hourText.setText("0" + hour + "");
                    } else {
                        hourText.setText(hour + "" + "");
                    }

                    if (minuteslength == 1) {
                        minuteText.setText("0" + minute + "");

                    } else {

                        minuteText.setText(minute + "" + "");
                    }
                    if (!clockStopped) {
                        new Handler().postDelayed(channelSyncTask, 20000);
                    }


                } catch (Exception e) {
                    Log.d("DATE_TIME", e.getMessage());
                }
            }

        };
        epgListings = new ArrayList<ChannelEpgListings>();
        epgListingsCache = new ArrayList<ChannelEpgListings>();
        // Fixed when the activity is built, so a guide opened after midnight still filters by the
        // earlier day.
        selectedDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());

        // starts catchup playback of the program sent in the broadcast
        playbackStateListener = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads program_name, program_timing and program_url from the broadcast;
                // lastPlayedKey keeps the URL for the .ts to .m3u8 retry in onPlayerError, and
                // clearing clockStopped lets the posted progressUpdater keep running.
                catchupMode = true;
                clockStopped = false;
                channelNameView.setText(intent.getStringExtra("program_name"));
                categoryNameView.setText(intent.getStringExtra("program_timing"));
                lastPlayedKey = intent.getStringExtra("program_url");
                playChannel(intent.getStringExtra("program_url"));

                hideControlsHandler.postDelayed(progressUpdater, 500);
            }

        };
    }
    public SettingsStore appPreferences;
    public String epgEndTimeText;
    public LiveCategoryDb categoryManager;
    public ImageView channelIcon;
    public String currentDateString;
    public AppCompatButton pauseButton;

    // Shows how far the current program has run in the EPG progress bar.
    public static void updateProgramProgress(NormalLiveTvActivity activity, M3uShortEpg epg) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                Calendar calendar = Calendar.getInstance();
                String startText = String.valueOf(epg.getStartTime());
                String nowText = activity.simpleTimeFormat.format(calendar.getTime());
                String endText = String.valueOf(epg.getEndTime());
                Date start = activity.simpleTimeFormat.parse(startText);
                Date now = activity.simpleTimeFormat.parse(nowText);
                Date end = activity.simpleTimeFormat.parse(endText);
                int percent;
                // The second branch handles a program that started in the PM while the clock now shows AM.
                if (!startText.contains("PM") && !startText.contains("pm") || !nowText.contains("AM") && !nowText.contains("am")) {
                    // Example: start 20:00, now 20:30, end 21:00 gives elapsed 1,800,000 ms and
                    // duration 3,600,000 ms. Splitting into hours, minutes and seconds and
                    // rebuilding drops sub-second remainders, which HH:mm values never have.
                    long elapsedMillis = now.getTime() - start.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                    long durationMillis = end.getTime() - start.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                    long elapsed = elapsedSeconds * 1000L;
                    // Example: start 23:00, end 01:00, now 23:30. The plain difference is −22 h,
                    // so the length becomes (24:00 − 23:00) + (01:00 − 00:00) = 2 h, with 30
                    // minutes elapsed.
                    if (duration < 0L) {
                        // The program ends after midnight.
                        Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                        Date dayStart = activity.simpleTimeFormat.parse("00:00");
                        long untilMidnight = dayEnd.getTime() - start.getTime();
                        percent = PortalUtils.calculatePercentage(elapsed, end.getTime() - dayStart.getTime() + untilMidnight);
                        // Results above 100 are drawn as 100 and the method returns early.
                        if (percent > 100) {
                            activity.epgProgressBar.setProgress(100);
                            return;
                        }
                    } else {
                        percent = PortalUtils.calculatePercentage(elapsed, duration);
                        if (percent > 100) {
                            activity.epgProgressBar.setProgress(100);
                            return;
                        }
                    }
                } else {
                    long elapsedMillis = start.getTime() - now.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                    long durationMillis = end.getTime() - start.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
                    if (percent > 100) {
                        activity.epgProgressBar.setProgress(100);
                        return;
                    }
                }
                activity.epgProgressBar.setProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds or removes the channel at the given position from the favourites.
    public static void toggleFavourite(NormalLiveTvActivity activity, int position) {
        try {
            if (!activity.categoryNames2.get(activity.selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                LiveCategory namedCategory = M3uChannelManager.getNamedCategory(activity.categoryNames2.get(activity.selectedCategoryIndex));
                // A null lookup or an adult category toggles nothing and shows no toast.
                if (namedCategory != null && !namedCategory.getCatName().toLowerCase().contains("adult")
                        && !namedCategory.getCatName().toLowerCase().contains("adults")) {
                    Toast toast;
                    if (activity.favoritesStore.getFavourites()
                            .contains(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName())) {
                        activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG);
                    } else {
                        activity.favoritesStore.addFavourite(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Added To Favourites.", Toast.LENGTH_LONG);
                    }
                    toast.show();
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String favourite : activity.favoritesStore.getFavourites()) {
                        try {
                            if (favourite.startsWith(PortalUtils.portalUserId)
                                    && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length()))
                                        .getName());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    activity.channelAdapter.notifyDataSetChanged();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only from the Favorite list, where channels is rebuilt as well as the name list
        // so the removed row disappears.
        try {
            activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + (String) M3uChannelManager.favChannelsNamesList.get(position));
            Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG).show();
            M3uChannelManager.favChannelsNamesList.clear();
            activity.channels.clear();
            for (String favourite : activity.favoritesStore.getFavourites()) {
                try {
                    if (favourite.startsWith(PortalUtils.portalUserId)
                            && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length()))
                                .getName());
                        activity.channels.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds categoryNames2 from the server categories held by M3uChannelManager and the per-user
     * stored order, then puts the three built-in rows in front. Any exception is printed and
     * leaves whatever the list held at that point.
     */
    public static void loadCategories(NormalLiveTvActivity activity) {
        try {
            app.db.CategoryDatabase customCategories = new app.db.CategoryDatabase(activity);
            Vector<String> categoryNames = (activity.categoryManager = new LiveCategoryDb(activity)).getCategoryNames(PortalUtils.portalUserId);
            // An empty stored order means first use for this user: the server list is stored and
            // shown in server order, with no adult reordering.
            if (categoryNames.isEmpty()) {
                activity.categoryNames2.clear();
                activity.categoryManager.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getOriginalLiveCatString()) {
                    activity.categoryManager.insertCategory(category, PortalUtils.portalUserId);
                    activity.categoryNames2.add(category);
                }
            } else {
                // Stored names no longer on the server are deleted unless catptable lists them
                // with the user id in front, in which case they go to hiddenTvCategoriesList.
                // Example: server News, Sport, Adult X and stored Sport, Old with catptable empty:
                // Old is deleted, News is appended, then Adult X.
                activity.adultCategories.clear();
                activity.categoryNames2.clear();
                M3uChannelManager.hiddenTvCategoriesList.clear();
                for (String category : categoryNames) {
                    if (!M3uChannelManager.getOriginalLiveCatString().contains(category)) {
                        if (!customCategories.getCategories("catptable").contains(PortalUtils.portalUserId + category)) {
                            activity.categoryManager.deleteCategory(category, PortalUtils.portalUserId);
                            continue;
                        }
                        M3uChannelManager.hiddenTvCategoriesList.add(category);
                    }
                }
                categoryNames.clear();
                categoryNames.addAll(activity.categoryManager.getCategoryNames(PortalUtils.portalUserId));
                activity.categoryManager.clearCategories(PortalUtils.portalUserId);
                for (String category : categoryNames) {
                    activity.categoryManager.insertCategory(category, PortalUtils.portalUserId);
                }
                // New server names are appended after the stored ones; adult names are held back
                // and inserted last.
                for (String liveTvCategory : M3uChannelManager.getOriginalLiveCatString()) {
                    if (!categoryNames.contains(liveTvCategory)) {
                        if (!liveTvCategory.toLowerCase().contains("adults") && !liveTvCategory.toLowerCase().contains("adult")) {
                            activity.categoryManager.insertCategory(liveTvCategory, PortalUtils.portalUserId);
                            continue;
                        }
                        activity.adultCategories.add(liveTvCategory);
                    }
                }
                for (String adultCategory : activity.adultCategories) {
                    activity.categoryManager.insertCategory(adultCategory, PortalUtils.portalUserId);
                }
                activity.categoryNames2.addAll(activity.categoryManager.getCategoryNames(PortalUtils.portalUserId));
                // catptable names carry the user id in front; stripping it gives the row name to
                // hide from the shown list.
                for (String hiddenCategory : customCategories.getCategories("catptable")) {
                    activity.categoryNames2.remove(hiddenCategory.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The built-in rows are inserted last so that indices 0, 1 and 2 are Favorite, History
            // and All whatever the stored order.
            activity.categoryNames2.add(0, "Favorite");
            activity.categoryNames2.add(1, "History");
            activity.categoryNames2.add(2, "All");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for one category's channels and keeps the call in pendingRequest so
     * categoryLoader can cancel it; LiveChannelsLoadCallback handles the reply. Without a network
     * only a toast is shown.
     */
    public static void loadCategoryChannels(NormalLiveTvActivity activity, LiveCategory category) {
        try {
            if (activity.isNetworkAvailable()) {
                (activity.pendingRequest = PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .fetchLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams", category.getCatId()))
                        .enqueue(new LiveChannelsLoadCallback(activity, category));
            } else {
                Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            activity.hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Same progress math as updateProgramProgress, but it writes programSeekBar, keeps the three
     * time texts in activity fields, and neither draws results above 100 as 100 nor checks for
     * missing times.
     */
    public static void updateSeekBar(NormalLiveTvActivity activity, M3uShortEpg epg) {
        try {
            Calendar calendar = Calendar.getInstance();
            activity.currentCategoryName = String.valueOf(epg.getStartTime());
            activity.currentChannelName = activity.simpleTimeFormat.format(calendar.getTime());
            activity.epgEndTimeText = String.valueOf(epg.getEndTime());
            Date start = activity.simpleTimeFormat.parse(activity.currentCategoryName);
            Date now = activity.simpleTimeFormat.parse(activity.currentChannelName);
            Date end = activity.simpleTimeFormat.parse(activity.epgEndTimeText);
            int percent;
            if (!activity.currentCategoryName.contains("PM") && !activity.currentCategoryName.contains("pm")
                    || !activity.currentChannelName.contains("AM") && !activity.currentChannelName.contains("am")) {
                long elapsedMillis = now.getTime() - start.getTime();
                int elapsedHours = (int) (elapsedMillis / 3600000L);
                int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                long durationMillis = end.getTime() - start.getTime();
                int durationHours = (int) (durationMillis / 3600000L);
                int durationMinutes = (int) (durationMillis / 60000L) % 60;
                long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                long elapsed = elapsedSeconds * 1000L;
                if (duration < 0L) {
                    // The program ends after midnight.
                    Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                    Date dayStart = activity.simpleTimeFormat.parse("00:00");
                    long untilMidnight = dayEnd.getTime() - start.getTime();
                    percent = PortalUtils.calculatePercentage(elapsed, end.getTime() - dayStart.getTime() + untilMidnight);
                } else {
                    percent = PortalUtils.calculatePercentage(elapsed, duration);
                }
            } else {
                long elapsedMillis = start.getTime() - now.getTime();
                int elapsedHours = (int) (elapsedMillis / 3600000L);
                int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                long durationMillis = end.getTime() - start.getTime();
                int durationHours = (int) (durationMillis / 3600000L);
                int durationMinutes = (int) (durationMillis / 60000L) % 60;
                long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
            }
            activity.programSeekBar.setProgress(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same progress math, stored on the channel through setCurProgramProgress for ChannelAdapter's
     * per-row bar; ChannelAdapter draws negative values as 0%.
     */
    public static void updateChannelProgress(NormalLiveTvActivity activity, M3uShortEpg epg, LiveChannels liveChannels) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                Calendar calendar = Calendar.getInstance();
                String startTimeString = String.valueOf(epg.getStartTime());
                String currentTimeString = activity.simpleTimeFormat.format(calendar.getTime());
                String endTimeString = String.valueOf(epg.getEndTime());
                Date startTime = activity.simpleTimeFormat.parse(startTimeString);
                Date currentTime = activity.simpleTimeFormat.parse(currentTimeString);
                Date endTime = activity.simpleTimeFormat.parse(endTimeString);
                int percent;
                if (!startTimeString.contains("PM") && !startTimeString.contains("pm") || !currentTimeString.contains("AM") && !currentTimeString.contains("am")) {
                    long elapsedMillis = currentTime.getTime() - startTime.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                    long durationMillis = endTime.getTime() - startTime.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                    long elapsed = elapsedSeconds * 1000L;
                    if (duration < 0L) {
                        // The program ends after midnight.
                        Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                        Date dayStart = activity.simpleTimeFormat.parse("00:00");
                        long untilMidnight = dayEnd.getTime() - startTime.getTime();
                        percent = PortalUtils.calculatePercentage(elapsed, endTime.getTime() - dayStart.getTime() + untilMidnight);
                        if (percent > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    } else {
                        percent = PortalUtils.calculatePercentage(elapsed, duration);
                        if (percent > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    }
                } else {
                    long elapsedMillis = startTime.getTime() - currentTime.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                    long durationMillis = endTime.getTime() - startTime.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
                    if (percent > 100) {
                        liveChannels.setCurProgramProgress(100);
                        return;
                    }
                }
                liveChannels.setCurProgramProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 50 guide entries for the channel, handled by EpgCallback; startCalendar,
     * endCalendar and currentDateString are refreshed first for the parser.
     */
    public static void loadEpgListings(NormalLiveTvActivity activity, LiveChannels liveChannels) {
        try {
            activity.endCalendar = Calendar.getInstance();
            Calendar calendar = activity.startCalendar = Calendar.getInstance();
            activity.currentDateString = activity.dateFormat.format(calendar.getTime());
            activity.dateFormat2.format(activity.startCalendar.getTime());
            activity.formattedEndTime = "";
            PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class).fetchShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 50)
                    .enqueue(new EpgCallback(activity, liveChannels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 10 short guide entries, handled by EpgResponseCallback4. currentEpg and
     * epgDataText are cleared first, so until a reply arrives a long-press recording falls back to
     * the one-hour length.
     */
    public static void loadShortEpg(NormalLiveTvActivity activity, LiveChannels liveChannels) {
        try {
            activity.currentEpg = null;
            activity.endCalendar = Calendar.getInstance();
            Calendar calendar = activity.startCalendar = Calendar.getInstance();
            activity.currentDateString = activity.dateFormat.format(calendar.getTime());
            activity.dateFormat2.format(activity.startCalendar.getTime());
            activity.epgDataText = null;
            activity.formattedEndTime = "";
            PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class).fetchShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 10)
                    .enqueue(new EpgResponseCallback4(activity, liveChannels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public EditText pageInput;
    /**
     * Holds the player's DefaultTrackSelector; applyTrackSelection and onRenderedFirstFrame read
     * it.
     */
    public DefaultTrackSelector dataSourceFactory;
    public TextView channelInfoNumber;
    public TextView txt_channelInfoDetails;
    public TextView txt_channelinfo;
    public String catId;
    public CategoryIconAdapter categoryIconAdapter;
    public CustomCategoriesDbHelper db;
    public LinearLayout lyt_channelinfo;
    public RelativeLayout category_panel;
    public boolean startzap = false;
    /**
     * Read by sendCategoryEvent for its lock test; nothing in this class changes it from 0.
     */
    public int position = 0;

    /**
     * Builds a new track selector and player on each call, attaches the state and video listeners,
     * and sets the resize mode from the stored screen ratio. onCreate and onResume call it, and
     * the view is bound to the new player in playChannel.
     */
    public final void applyResizeMode() {
        dataSourceFactory = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(dataSourceFactory).setLoadControl(new DefaultLoadControl()).build();

        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // BUFFERING posts countdownTask after 30 s; READY removes every pending post of
                // it, hides the buffering views and sets the quality badge; ENDED posts it after
                // 30 s and shows the retrying text. IDLE changes nothing.
                if (state != Player.STATE_BUFFERING) {
                    if (state != Player.STATE_READY) {
                        if (state == Player.STATE_ENDED) {
                            mainHandler.postDelayed(countdownTask, 30000);
                            progressBar.setVisibility(View.INVISIBLE);
                            bufferLayout.setVisibility(View.VISIBLE);
                            bufferingText.setVisibility(View.VISIBLE);
                            dayView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mainHandler.removeCallbacks(countdownTask);
                        bufferLayout.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        dayView.setVisibility(View.INVISIBLE);
                        try {
                            if (player.getVideoFormat() != null) {
                                favoriteBadge.setVisibility(View.VISIBLE);
                                // Maps PortalUtils.resolutionLabel of the video height to a badge;
                                // a label matching none leaves the badge image as it was.
                                String resolution = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                                if (resolution.equals("white")) {
                                    favoriteBadge.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    favoriteBadge.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    favoriteBadge.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    favoriteBadge.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                } else {
                    mainHandler.postDelayed(countdownTask, 30000);
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                bufferLayout.setVisibility(View.VISIBLE);
                bufferingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                dayView.setVisibility(View.INVISIBLE);
                if (catchupMode) {
                    // Retry a failed .ts catchup stream as HLS before falling back to live
                    if (Uri.parse(lastPlayedKey).getLastPathSegment().contains(".ts")) {
                        // After the replace the last segment no longer contains .ts, so a second
                        // error falls through to the live restart; prog.ts becomes prog.m3u8.
                        lastPlayedKey = lastPlayedKey.replace(".ts", ".m3u8");
                        playChannel(lastPlayedKey);
                        return;
                    }
                    catchupMode = false;
                    Toast.makeText(NormalLiveTvActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(getChannelUrl(currentChannel));
                    return;
                }
                // Live errors retry through countdownTask after 3 s.
                mainHandler.postDelayed(countdownTask, 3000);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
        player.addVideoListener(new VideoListener() {

            // Runs on the first frame after each prepare. Audio and subtitle tracks are labelled
            // by language and video tracks by bitrate.
            @Override
            public void onRenderedFirstFrame() {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = dataSourceFactory.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup group = trackGroups.get(groupIndex);
                            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                                Format format = group.getFormat(trackIndex);
                                switch (player.getRendererType(rendererIndex)) {
                                    case C.TRACK_TYPE_AUDIO:
                                        audioTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.language));
                                        break;
                                    case C.TRACK_TYPE_VIDEO:
                                        textTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, String.valueOf(format.bitrate)));
                                        break;
                                    case C.TRACK_TYPE_TEXT:
                                        // Tracks with the application/cea-608 type are left out of
                                        // the subtitle list.
                                        if (!format.sampleMimeType.equals("application/cea-608")) {
                                            subtitleTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.language));
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // The icon needs two real subtitle tracks because it is decided before the
                    // disable row is added, while updateControlVisibility's size test above 1
                    // counts that row and so needs only one.
                    if (subtitleTracks.size() > 1 ) {
                        subtitleIcon.setVisibility(View.VISIBLE);
                    } else {
                        subtitleIcon.setVisibility(View.INVISIBLE);
                    }
                    if (subtitleTracks.size() > 0) {
                        // The head row uses group index −1, which applyTrackSelection reads as
                        // clearing the override.
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });


        // Stored ratio names map to the AspectRatioFrameLayout resize modes; any other value falls
        // back to fill.
        if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
    }

    /**
     * Sends PortalUtils.readMacAddress to the API; a status of 404 shows the block dialog, any
     * other non-empty status is logged, and failures are logged under CHECK_BLOCK.
     */
    public final void checkBlockage() {
        OnAirApi portalApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        portalApi.checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable error) {
                ErrorLogger.logThrowable(error, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }

            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(NormalLiveTvActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    // This also catches a response without a body, which otherwise fails on
                    // response.body().
                    ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                }
            }
        });
    }

    /**
     * Switches between windowed and fullscreen. Leaving fullscreen may move the lists back to the
     * playing channel's category, sizes the player for the screen density and sets clockStopped;
     * entering it stretches the player and either shows the controls, for a stream with a known
     * duration, or loads the now and next, whose reply shows them.
     */
    public final void toggleFullscreen(){
        if (isFullscreen2) {
            //TURN TO NERMAL SCREEN
            playerView.setForeground(null);
            fullscreenPending = true;
            if (!active) {
                LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());

                // If the user browsed to another category while in fullscreen, the list returns to
                // the playing channel's category from the filteredChannels copy. indexOf gives −1
                // when that category name is not a row.
                if (!lookupCategoryByNumber.getCatId().equalsIgnoreCase(selectedCategory.getCatId()) && categoryPanel2.getVisibility() != View.VISIBLE) {
                    selectedCategoryIndex = categoryNames2.indexOf(lookupCategoryByNumber.getCatName());
                    channels.clear();
                    channels.addAll(filteredChannels);
                    channelAdapter.notifyDataSetChanged();
                    categoryLabel.setText(lookupCategoryByNumber.getCatName());
                    channelList.setSelection(channels.indexOf(currentChannel));
                    refreshEpgDisplay();
                }
            }
            loadGroupsIcon();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // density × 160 equals densityDpi. Density 2.0 gives 320 (XHIGH), so the player is
            // 480×280 dp = 960×560 px; density 1.5 gives 240 and takes the default 641×380 dp =
            // 961×570 px. Only the default case also hides infoPanel and bottomBar.
            int pixels = (int) (metrics.density * 160f);
            switch (pixels) {
                case DisplayMetrics.DENSITY_TV:
                case DisplayMetrics.DENSITY_XHIGH:
                    isFullscreen2 = false;
                    bottomBar2.setVisibility(View.VISIBLE);
                    categoryPanel2.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    normalLayoutParams.width = (int) (480 * metrics.density); // Convert DP to pixels
                    normalLayoutParams.height = (int) (280 * metrics.density); // Convert DP to pixels
                    playerView.setLayoutParams(normalLayoutParams);
                    bufferLayout.setLayoutParams(normalLayoutParams);
                    channelList.requestFocus();
                    category_panel.setVisibility(View.GONE);
                    break;

                default:
                    isFullscreen2 = false;
                    infoPanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    bottomBar2.setVisibility(View.VISIBLE);
                    categoryPanel2.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams normalLayoutParamsDefault = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    normalLayoutParamsDefault.width = (int) (641 * metrics.density); // Convert DP to pixels
                    normalLayoutParamsDefault.height = (int) (380 * metrics.density); // Convert DP to pixels
                    playerView.setLayoutParams(normalLayoutParamsDefault);
                    bufferLayout.setLayoutParams(normalLayoutParamsDefault);
                    channelList.requestFocus();
                    category_panel.setVisibility(View.GONE);
                    break;
            }



            // Stopping the chains here means the clock and progress tasks stay stopped in the
            // windowed view until something posts them again.
            clockStopped = true;

        }else{
            isFullscreen2 = true;
            active = false;
            bottomBar2.setVisibility(View.GONE);
            categoryPanel2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams fullscreenLayoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            fullscreenLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            fullscreenLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(fullscreenLayoutParams);
            bufferLayout.setLayoutParams(fullscreenLayoutParams);
            loadGroupsIcon();
            Log.e("duration", String.valueOf(player.getDuration()));

            // A positive duration means a seekable programme, so the position controls come up;
            // otherwise the short guide is loaded and its reply brings up the live controls.
            if (player.getDuration() > 0) {
                clockStopped = false;
                updateControlVisibility();
                restartHideTimer();
                progressBar2.setProgress(0);
                refreshNowPlaying();
            } else {
                loadShortEpg( currentChannel);
            }

        }

    }

    public final boolean isNetworkConnected(Context context) {
        Context context2 = context;
        ConnectivityManager cm = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);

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
     * Unlike isNetworkConnected, only the active network counts.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rebuilds aspectRatios from aspectRatioValues, each value paired with −1, in the same order.
     */
    public final void buildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int x = 0; x < aspectRatioValues.size(); x++) {
                aspectRatios.add(new AspectRatio(aspectRatioValues.get(x), -1));
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }


    /**
     * Cancels any pending load, then schedules the short guide of row 0 after channelLoadDelayMs.
     * An empty list schedules nothing.
     */
    public final void refreshEpgDisplay() {
        try {
            uiHandler.removeCallbacksAndMessages(null);
            if (channelList != null && channels != null) {
                if (!channels.isEmpty()) {
                    int realCount = channels.size();
                    channelHistory.clear(); // Clear previous queue
                    // Fill queue with all channel indices
                    for (int i = 0; i < realCount; i++) {
                        channelHistory.add(i);
                    }

                    if (!channelHistory.isEmpty()) {
                        // The queue holds every row index, but only its head is polled, so one
                        // request goes out, for row 0.
                        int index = (int) channelHistory.poll();
                        if (index >= 0) {
                            uiHandler.postDelayed(() -> {
                                try {
                                    NormalLiveTvActivity.loadShortEpg(NormalLiveTvActivity.this, channels.get(index));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, channelLoadDelayMs);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Applies the stored locale to the base context before the activity is attached.
     */
    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Stores the playing channel as the recent channel, with its category id and name plus
     * stringExtra, unless its category is adult or the channel is locked. In All, History,
     * Favorite and user lists the category lookup is null-checked; elsewhere the id, name and
     * stringExtra are checked instead. The lock test reads channels at the position field.
     */
    public final void sendCategoryEvent(String stringExtra) {
        try {
            if (localDataStore != null) {
                if (categoryLabel.getText().toString().equalsIgnoreCase("All") || selectedCategoryIndex == 1 || selectedCategoryIndex == 0 || favoriteStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames2.get(selectedCategoryIndex))) {
                    LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    if (lookupCategoryByNumber != null && !lookupCategoryByNumber.getCatName().toLowerCase().contains("adult") && !lookupCategoryByNumber.getCatName().toLowerCase().contains("adults") && !categoryNames.contains(PortalUtils.portalUserId + channels.get(position).getName())) {
                        localDataStore.saveRecentChannel(lookupCategoryByNumber.getCatId(), lookupCategoryByNumber.getCatName(), stringExtra);
                    }
                } else {
                    LiveCategory lookupCategoryByNumber2 = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    if (!(lookupCategoryByNumber2.getCatId() == null || lookupCategoryByNumber2.getCatName() == null || stringExtra == null || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adult") || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adults") || categoryNames.contains(PortalUtils.portalUserId + channels.get(position).getName()))) {
                        localDataStore.saveRecentChannel(lookupCategoryByNumber2.getCatId(), lookupCategoryByNumber2.getCatName(), stringExtra);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int CATEGORY_LOAD_FLAG = 0;
    public ImageView posterImage;
    public CategoryIconAdapter channelAdapter2;

    /**
     * doInBackground only queues the category request, which completes on its own;
     * LiveCategoriesLoadCallback handles the reply.
     */
    public final class CategoriesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            NormalLiveTvActivity activity = NormalLiveTvActivity.this;
            String baseUrl = PortalUtils.stalkerDeviceId;
            String userId = PortalUtils.portalUserId;
            String serial = PortalUtils.stalkerSerial;
            try {
                PortalUtils.buildRetrofit(baseUrl).create(ApiService.class)
                        .performAction(userId, serial, "get_live_categories")
                        .enqueue(new LiveCategoriesLoadCallback(activity));
            } catch (Exception e) {
                activity.hideLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hides both list panels and makes the player and its overlay full size, −1 being
            // MATCH_PARENT, while isFullscreen2 stays false.
            bottomBar2.setVisibility(View.INVISIBLE);
            categoryPanel2.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            Params2.width = -1;
            Params2.height = -1;
            playerView.setLayoutParams(Params2);
            bufferLayout.setLayoutParams(Params2);
        }
    }


    /**
     * Deletes the user category at selectedCategoryIndex: its row, its channel links, its record
     * and its entry in the stored order. Nothing happens unless that row names a user category of
     * type Live.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (favoriteStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(
                    categoryNames2.get(selectedCategoryIndex))) {
                CustomCategories category = (CustomCategories) favoriteStore.findCategories(
                        categoryNames2.get(selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.portalUserId
                ).get(0);
                // The row is removed before the deletes, so selectedCategoryIndex then points at
                // the row that followed it, which categoryLoader loads afterwards.
                categoryNames2.remove(selectedCategoryIndex);
                channelDao.deleteLiveChannels(String.valueOf(category.getId()));
                ErrorLogger.deleteCategory(category, favoriteStore);
                categoryManager.deleteCategory(category.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            channelAdapter2.notifyDataSetChanged();
            // categoryLoader runs 100 ms after the list refresh.
            new android.os.Handler().postDelayed(categoryLoader, 100);
            Toast.makeText(NormalLiveTvActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Requests up to 50 short guide entries for the channel and fills the now/next views. Entry 0
     * fills now and its progress; entry 1 fills next, shows the controls and restarts the hide
     * timer. No entries, a failure or a parse error show the no-info text and still bring up the
     * controls; below API 26 only the header is filled.
     */
    public final void loadShortEpg(final LiveChannels channel) {
        LiveChannels channels = channel;
        try {
            endCalendar = Calendar.getInstance();
            this.startCalendar = Calendar.getInstance();
            this.currentDateString = this.dateFormat.format(this.startCalendar.getTime());
            this.dateFormat2.format(this.startCalendar.getTime());
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channels.getStreamId(), 50).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        categoryNameView.setText(categoryLabel.getText().toString());
                        channelNameView.setText(channel.getName());
                        String channelUrl = getChannelUrl(currentChannel);
                        try {
                            Bitmap bitmap = PortalUtils.generateQrCode(channelUrl, 150, 150);
                            qrCodeImage.setImageBitmap(bitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        Glide.with(NormalLiveTvActivity.this).load(channel.getStreamIcon()).into(channelLogo2);
                        // The header and QR code are filled first, so they show even when the
                        // guide part fails.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (response.body() != null && !response.body().isEmpty()) {
                                JSONArray jSONArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                                if (jSONArray.length() > 0) {
                                    int i = 0;
                                    // Example: listings A 20:00–21:00 and B 21:00–22:00 show A
                                    // with 20:00 - 21:00 as now and B as next, and the method
                                    // returns at B. Entries 2 and 3 are read only when entry 1
                                    // does not parse.
                                    while (i < jSONArray.length() && i <= 3) {
                                        M3uShortEpg fromJSON = M3uShortEpg.fromJSON(jSONArray.getJSONObject(i), NormalLiveTvActivity.this.localZone, NormalLiveTvActivity.this.endZone, NormalLiveTvActivity.this.endCalendar, NormalLiveTvActivity.this.startFormatter, NormalLiveTvActivity.this.currentDateString, NormalLiveTvActivity.this.dateTimeFormatter);
                                        NormalLiveTvActivity.this.currentEpg = fromJSON;
                                        if (fromJSON != null) {
                                            NormalLiveTvActivity.this.epgPanel.setVisibility(View.VISIBLE);
                                            if (i == 0) {
                                                NormalLiveTvActivity.this.channelNameText.setText(fromJSON.getTitle());
                                                NormalLiveTvActivity.this.currentEpgTimeView.setText(fromJSON.getStartTime() + " - " + fromJSON.getEndTime());
                                                updateProgramProgress(NormalLiveTvActivity.this, fromJSON);
                                            }
                                            if (i == 1) {
                                                NormalLiveTvActivity.this.nextEpgTitleView.setText(fromJSON.getTitle());
                                                NormalLiveTvActivity.this.detailsView.setText(fromJSON.getStartTime() + " - " + fromJSON.getEndTime());
                                                updateControlVisibility();
                                                restartHideTimer();
                                                return;
                                            }
                                        }
                                        i++;
                                    }
                                    // Without a next programme the controls and hide timer are left unchanged
                                    return;
                                } else {
                                    NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                                    NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                    NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                                    NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                    NormalLiveTvActivity.this.detailsView.setText("");
                                    updateControlVisibility();
                                }
                            } else {
                                NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                                NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                                NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                NormalLiveTvActivity.this.detailsView.setText("");
                                updateControlVisibility();
                            }
                            restartHideTimer();
                        }
                    } catch (Exception e3) {
                        NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                        NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                        NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                        NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                        NormalLiveTvActivity.this.detailsView.setText("");
                        updateControlVisibility();
                        restartHideTimer();
                        e3.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable th) {
                    NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                    NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                    NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                    NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                    NormalLiveTvActivity.this.detailsView.setText("");
                    updateControlVisibility();
                    restartHideTimer();
                }
            });
        } catch (Exception e) {
            this.epgPanel.setVisibility(View.GONE);
            this.channelNameText.setText(getString(R.string.no_info));
            this.currentEpgTimeView.setText("");
            this.nextEpgTitleView.setText(getString(R.string.no_info));
            this.detailsView.setText("");
            updateControlVisibility();
            restartHideTimer();
            e.printStackTrace();
        }
    }

    /**
     * Draws rows from the same channels vector the activity refills, so notifyDataSetChanged is
     * enough after each refill.
     */
    public final class ChannelAdapter extends BaseAdapter {

        public Context context;
        public Vector<LiveChannels> channels;
        public LockedChannelsStore lockStore;

        public ChannelAdapter(Vector<LiveChannels> channels, NormalLiveTvActivity context) {
            this.channels = channels;
            this.context = context;
            this.lockStore = new LockedChannelsStore(context);
        }

        @Override
        public final int getCount() {
            return channels.size();
        }

        @Override
        public final Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            try {
                ChannelViewHolder channelViewHolder;
                if (convertView == null) {
                    // Inflate the layout if it's not already inflated
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.text_item_normal, parent, false);

                    // Initialize ViewHolder and store it in the convertView's tag
                    channelViewHolder = new ChannelViewHolder();
                    channelViewHolder.nameView = (TextView) convertView.findViewById(R.id.chan_name);
                    channelViewHolder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                    channelViewHolder.favIconView = (ImageView) convertView.findViewById(R.id.fav_icon);
                    channelViewHolder.lockIconView = (ImageView) convertView.findViewById(R.id.lock_icon);
                    channelViewHolder.numberView = (TextView) convertView.findViewById(R.id.chan_number);
                    channelViewHolder.epgView = (TextView) convertView.findViewById(R.id.chan_epg);
                    channelViewHolder.progressBar = (SeekBar) convertView.findViewById(R.id.progressBar);
                    channelViewHolder.progressPercentageView = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                    // Store the viewholder with the view
                    convertView.setTag(channelViewHolder);
                } else {
                    // Reuse the existing view and get the viewholder
                    channelViewHolder = (ChannelViewHolder) convertView.getTag();
                }

                // Set data to the views using the viewholder
                channelViewHolder.numberView.setText("" + (position + 1));
                channelViewHolder.nameView.setText(channels.get(position).getName());
                // The playing channel is highlighted by stream id, ignoring case.
                if (currentChannel != null && channels.get(position).getStreamId()
                        .equalsIgnoreCase(currentChannel.getStreamId())) {
                    channelViewHolder.nameView.setTextColor(getResources().getColorStateList(R.color.playing_channel_color));
                } else {
                    channelViewHolder.nameView.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                }

                String epg = channels.get(position).getCurrentProgram();
                Log.d("ChanEPG", "getView: " + epg);
                if (epg == null || epg.isEmpty() || epg.equals(""))
                    channelViewHolder.epgView.setText(context.getString(R.string.epg_not_available));
                else
                    channelViewHolder.epgView.setText(channels.get(position).getCurrentProgram());

                // The lock store is read for every row drawn, so a lock change shows on the next
                // redraw.
                if (lockStore.getLockedChannels().contains(PortalUtils.portalUserId + channels.get(position).getName())) {
                    channelViewHolder.lockIconView.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.lockIconView.setVisibility(View.INVISIBLE);
                }

                Glide.with(context)
                        .load(channels.get(position).getStreamIcon())
                        .placeholder(R.drawable.placefinal2) //Sets the loading view.
                        .error(R.drawable.placefinal2) //Sets the loading view if the loading fails.
                        .into(channelViewHolder.logoView);

                // Progress below 0 is drawn as 0%.
                if (channels.get(position).getCurProgramProgress() < 0) {
                    channelViewHolder.progressBar.setProgress(0);
                    channelViewHolder.progressPercentageView.setText("" + 0 + "%");
                } else {
                    channelViewHolder.progressBar.setProgress(channels.get(position).getCurProgramProgress());
                    channelViewHolder.progressPercentageView.setText(channels.get(position).getCurProgramProgress() + "%");
                }
                Vector<String> favChannelsNamesList = M3uChannelManager.favChannelsNamesList;
                // The heart follows favChannelsNamesList, matched by channel name.
                if (favChannelsNamesList != null && !favChannelsNamesList.isEmpty()
                        && M3uChannelManager.favChannelsNamesList.contains(channels.get(position).getName())) {
                    channelViewHolder.favIconView.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.favIconView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ChannelViewHolder {
            public TextView epgView;
            public TextView nameView;
            public TextView progressPercentageView;
            public SeekBar progressBar;
            public ImageView favIconView;
            public ImageView lockIconView;
            public TextView numberView;
            public ImageView logoView;
        }
    }

    /**
     * Shows the control panels only when PortalUtils.retryDelayMs is not 0 and the panel is
     * hidden. A positive duration gets the seek bar and focus; otherwise the live bar shows and
     * the aspect button is hidden.
     */
    public final void updateControlVisibility() {
        if (PortalUtils.retryDelayMs != 0 && categoryPanel.getVisibility() == View.GONE) {
            categoryPanel.setVisibility(View.VISIBLE);
            if (player.getDuration() > 0) {
                bottomBar.setVisibility(View.GONE);
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                focusButton.setVisibility(View.VISIBLE);
                actionButton2.setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.VISIBLE);
                progressBar2.setFocusable(true);
                progressBar2.requestFocus();
                return;
            }
            bottomBar.setVisibility(View.VISIBLE);
            favouriteButton.setVisibility(View.GONE);
            // The audio button appears only with more than one audio track and takes focus.
            if (audioTracks.size() > 1) {
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                focusButton.setVisibility(View.VISIBLE);
                progressBar2.setFocusable(false);
                focusButton.requestFocus();
            } else {
                focusButton.setVisibility(View.GONE);
            }
            // subtitleTracks holds the disable row once any subtitle exists, so a size above 1
            // means at least one real track; the subtitle button takes focus only when the audio
            // button is absent.
            if (subtitleTracks.size() > 1) {
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                progressBar2.setFocusable(false);
                actionButton2.setVisibility(View.VISIBLE);
                if (audioTracks.size() < 2) {
                    actionButton2.requestFocus();
                }
                return;
            }
            actionButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until currentChannel is set, because its stream id is read before the request
     * is sent.
     */
    public final void showTvGuide() {
        if (currentChannel == null) {
            return;
        }
        PortalUtils.showLoadingDialog(this);
        ChannelEpgListings.epgListingDates.clear();
        this.epgListingsCache.clear();
        this.epgListings.clear();
        // Requests the full guide of the playing channel; the loading dialog shown above is
        // dismissed on every outcome.
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getFullEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, currentChannel.getStreamId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    PortalUtils.dismissLoadingDialog();
                    JSONArray jSONArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                    if (jSONArray.length() > 0) {
                        NormalLiveTvActivity.this.epgListings.clear();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            NormalLiveTvActivity.this.epgListings.add(ChannelEpgListings.fromJSON(jSONArray.getJSONObject(i)));
                        }
                        // Keep only the listings of the selected day
                        for (int listingIndex = 0; listingIndex < NormalLiveTvActivity.this.epgListings.size(); listingIndex++) {
                            // Each start time's date part, yyyy-MM-dd, is reformatted as dd MMM
                            // yyyy and compared with selectedDate ignoring case.
                            String[] split = NormalLiveTvActivity.this.epgListings.get(listingIndex).getStartTime().split(" ");
                            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(split[0]);
                            split[0] = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parse);
                            if (split.length != 0 && split[0].equalsIgnoreCase(NormalLiveTvActivity.this.selectedDate)) {
                                NormalLiveTvActivity.this.epgListingsCache.add(NormalLiveTvActivity.this.epgListings.get(listingIndex));
                            }
                        }
                        // TimeShiftDialog receives the full list, the day's listings and the date
                        // list.
                        new TimeShiftDialog(NormalLiveTvActivity.this, NormalLiveTvActivity.this.currentChannel, ChannelEpgListings.epgListingDates, NormalLiveTvActivity.this.epgListingsCache, NormalLiveTvActivity.this.epgListings).show();
                        return;
                    }
                    Toast.makeText(NormalLiveTvActivity.this, "No Tv Guide Available", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    PortalUtils.dismissLoadingDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable th) {
                PortalUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Removing before posting keeps one pending controlsHider, so the panels hide retryDelayMs
     * after the latest call.
     */
    public final void restartHideTimer() {
        this.hideControlsHandler.removeCallbacks(this.controlsHider);
        this.hideControlsHandler.postDelayed(this.controlsHider, PortalUtils.retryDelayMs);
    }

    /**
     * Short press of record opens the scheduling panel, or stops RecordingService when
     * PortalUtils.isEnabled is set. After a long press ignoreFocus skips both, and it is reset on
     * every record key-up.
     */
    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        // 130 is KeyEvent.KEYCODE_MEDIA_RECORD
        if (i == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!this.ignoreFocus) {
                if (!PortalUtils.isEnabled) {
                    setupRecordPanel();
                } else {
                    stopService(new Intent(this, RecordingService.class));
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                }
            }
            this.ignoreFocus = false;
        }
        return super.onKeyUp(i, keyEvent);
    }


    /**
     * onPause released the player, so resuming with a channel chosen builds a new one and replays
     * that channel.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.currentChannel != null) {
            applyResizeMode();
            playChannel(getChannelUrl(this.currentChannel));
        }
    }

    /**
     * PIN listener of the unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class ClearTextHost implements PinField.OnTextCompleteListener {
        public final SquarePinField editText;

        public ClearTextHost(SquarePinField editText) {
            this.editText = editText;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class InputListener implements PinField.OnTextCompleteListener {
        public final SquarePinField input;

        public InputListener(SquarePinField input) {
            this.input = input;
        }
    }
}
