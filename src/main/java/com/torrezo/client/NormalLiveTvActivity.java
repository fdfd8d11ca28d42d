package com.torrezo.client;

import app.adapters.AspectRatioAdapter;
import adapters.AudioTrackAdapter;
import adapters.SubtitleTrackAdapter;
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

import base.BaseActivity;
import cache.MediaCacheHelper;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.LiveCategoryDb;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.LiveTvRefreshRunnable;
import listeners.PinFieldKeyListener;
import listeners.ShowDialogClickListener;
import network.PendingCall;
import player.PlayerController;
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

public class NormalLiveTvActivity extends BaseActivity {
    public Handler uiHandler = new Handler();
    // Adult categories ask for the PIN again while this is set
    public boolean adultLocked = true;
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public ArrayList<String> categoryNames;
    public Handler clockHandler;
    public static final int UNSET_FLAG = -1;
    public TextView channelNameText;
    public String currentCategoryName;
    public ImageView channelLogo;
    public TextView channelNumberText;
    public ShortEpgAdapter epgAdapter;
    public TextView epgTitleView;
    public EditText pinDigit1;
    public TextView epgTimeView;
    public EditText pinDigit2;
    public ListView categoryListView;
    public EditText endHourInput;
    public AudioTrackAdapter audioTrackAdapter;
    public EditText endMinuteInput;
    public SubtitleTrackAdapter subtitleTrackAdapter;
    public AppCompatButton actionButton;
    public ImageView favoriteIcon;
    public ImageView lockIcon;
    public ImageView archiveIcon;
    public ImageView menuIcon;
    public RelativeLayout infoPanel;
    public ChannelAdapter channelAdapter;
    public MediaCacheHelper mediaCache;
    public RelativeLayout controlsPanel;
    /**
     * Set once categoryLoader has loaded a category. From then on, a call that arrives too soon
     * after a key press is dropped instead of retried.
     */
    public boolean categoryLoaded;
    public AspectRatioAdapter aspectRatioAdapter;
    public ImageView bannerIcon;
    public TextView overlayTitle;
    /**
     * Uptime in milliseconds of the last key press, read by the 500 ms debounce in categoryLoader.
     */
    public long lastKeyPressTime;
    public TextView overlaySubtitle;
    public FavouritesStore favouritesStore;
    public ProgressBar loadingProgress;
    public RelativeLayout bottomBar;
    public ImageView dimOverlay;
    public RelativeLayout topBar;
    public ImageView fullscreenIcon;
    public RelativeLayout sidePanel;
    public PlayerView playerView;
    public PlayerController player;
    public ImageView loadingOverlay;
    public TextView categoryNameView;
    public LiveHistoryDb historyDb;
    public TextView channelCountView;
    public TextView detailsView;
    public TextView dayView;
    public long lastChannelChangeTime;
    public RelativeLayout epgPanel;
    public TextView dateView;
    /**
     * Set while catch-up playback is active rather than live playback.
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
    public LiveCategory selectedCategory;
    public Dialog optionsDialog;
    public PendingCall<String> pendingRequest;
    public M3uShortEpg currentEpg;
    public CustomCategoriesDbHelper customCategoriesDb;
    public LinearLayout controlsLayout;
    public CustomCategoryLiveChannelsDbHelper customChannelsDb;
    public LiveCategoryDb liveCategoryDb;
    public TextView nextEpgTitleView;
    public SeekBar epgProgressBar;
    public TextView nextEpgTimeView;
    public RecentChannelStore recentChannelStore;
    public TextView epgDurationView;
    public TextView bufferingText;
    public SimpleDateFormat dateFormat;
    public TextView channelInfoText;
    public SimpleDateFormat timeFormat;
    public TextView positionText;
    public Dialog networkDialog;
    public Calendar startCalendar;
    public ImageView channelInfoLogo;
    public Calendar endCalendar;
    public ImageView prevIcon;
    public ZoneId localZone;
    public ImageView nextIcon;
    public ZoneId serverZone;
    public RelativeLayout bufferLayout;
    public boolean isFullscreen;
    public RelativeLayout mainContainer;
    public DateTimeFormatter startFormatter;
    public ProgressBar bufferProgress;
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
     */
    public Vector<LiveChannels> channels = new Vector<>();
    /**
     * Kept apart from channels so that filtering does not change the list the adapter shows.
     */
    public Vector<LiveChannels> filteredChannels = new Vector<>();
    /**
     * Cleared on the first History load, so the last channel is restored only once per activity
     * instance.
     */
    public boolean firstHistoryLoad = true;
    public boolean isPaused = false;
    public LiveChannels currentChannel = null;
    public boolean clockStopped = false;
    // Shows day, date and time, refreshing every 20 seconds until stopped
    public Runnable clockTicker = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar calendar = Calendar.getInstance();
                DateFormat dayFormatter = new SimpleDateFormat("EEEE");
                DateFormat dateFormatter = new SimpleDateFormat("dd.MMMM yyyy");
                // HH gives 24-hour time. These formatters use the default locale, so day and month
                // names follow the device language.
                DateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                dayView.setText(dayFormatter.format(calendar.getTime()));
                dateView.setText(dateFormatter.format(calendar.getTime()));
                timeView.setText(timeFormatter.format(calendar.getTime()));
                if (!clockStopped) {
                    // The ticker reposts itself every 20 seconds until clockStopped is set.
                    // Setting the flag ends the chain after the current run.
                    new Handler().postDelayed(NormalLiveTvActivity.this.clockTicker, 20000L);
                }
            } catch (Exception e) {
                // The repost sits inside the try block, so an exception while formatting stops the
                // clock from updating until it is started again.
                Log.d("AppDebug", "Exception in setTime");
            }
        }
    };
    public Handler mainHandler = new Handler();
    /**
     * Starts at category index 3. Index 2 is the all-channels list, see categoryLoader.
     */
    public int selectedCategoryIndex = 3;
    public int currentIndex = 0;
    public Vector<M3uShortEpg> epgEntries = new Vector<>();
    public LinkedList channelHistory = new LinkedList<>();
    /**
     * The countdown starts from the retry count configured in PortalUtils.
     */
    public int countdownSeconds = PortalUtils.maxRetries;
    public int channelLoadDelayMs = 1000;
    // Loads the selected category once key presses have settled for 500 ms
    public Runnable categoryLoader = new Runnable() {
        @Override
        public final void run() {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Debounce: the category loads only once no key has been pressed for more than 500 ms.
            // lastKeyPressTime must be taken from SystemClock.uptimeMillis() for this difference
            // to mean anything.
            if (uptimeMillis - lastKeyPressTime > 500L) {
                categoryLoaded = true;
                // 8 is View.GONE.
                loadingIndicator.setVisibility(8);
                categoryNameView.setText(categoryNames.get(selectedCategoryIndex));
                ArrayList<String> customNames = customCategoriesDb.getCategoryNames("Live", PortalUtils.currentUser,
                        PortalUtils.currentPlaylist);
                // Custom category names are checked before the built-in names. A custom category
                // called "FAVORITE" or "History" therefore opens its custom channels instead.
                if (customNames.contains(categoryNames.get(selectedCategoryIndex))) {
                    // Opening any category that is not adult re-locks adult content, so the PIN is
                    // asked for again the next time.
                    if (!adultLocked) {
                        adultLocked = true;
                    }
                    channels.clear();
                    // get(0) relies on the name match above, which should yield at least one
                    // category.
                    CustomCategories category = (CustomCategories) customCategoriesDb.getCategoriesByName(
                            categoryNames.get(selectedCategoryIndex), "Live", PortalUtils.currentUser,
                            PortalUtils.currentPlaylist).get(0);
                    channels.addAll(customChannelsDb.getChannels(PortalUtils.currentPlaylist,
                            String.valueOf(category.getId()), PortalUtils.currentUser));
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                        channelListView.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                        channelListView.invalidate();
                    }
                } else {
                    if (categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                        if (!adultLocked) {
                            adultLocked = true;
                        }
                        channels.clear();
                        M3uChannelManager.favChannelsNamesList.clear();
                        for (String favouriteKey : favouritesStore.getFavourites()) {
                            try {
                                // Favourite keys are the playlist name followed by the channel map
                                // key. With playlist "P1", the key "P1abc" looks up "abc". Keys
                                // from other playlists, and keys whose channel is not in the map,
                                // are skipped.
                                if (favouriteKey.startsWith(PortalUtils.currentPlaylist)
                                        && LiveChannels.channelMap.get(favouriteKey.substring(PortalUtils.currentPlaylist.length())) != null) {
                                    channels.add(LiveChannels.channelMap.get(favouriteKey.substring(PortalUtils.currentPlaylist.length())));
                                    M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap
                                            .get(favouriteKey.substring(PortalUtils.currentPlaylist.length())).getName());
                                }
                            } catch (Exception e) {
                                // A failure on one favourite is swallowed so that the remaining
                                // favourites still load.
                                e.getMessage();
                            }
                        }
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                            channelListView.setAdapter(channelAdapter);
                            // The favourites branch returns early and never reaches
                            // refreshChannelInfo() at the end.
                            return;
                        }
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (!categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("History")) {
                        int index = selectedCategoryIndex;
                        // Index 2 shows every channel. If channelAdapter is still null, the
                        // exception is caught and the method returns without refreshing.
                        if (index == 2) {
                            try {
                                if (!adultLocked) {
                                    adultLocked = true;
                                }
                                channels.clear();
                                channels.addAll(allChannels);
                                channelCountView.setText("( 1 / " + channels.size());
                                channelAdapter.notifyDataSetChanged();
                                refreshChannelInfo();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        LiveCategory namedCategory = M3uChannelManager.getNamedCategory(categoryNames.get(index));
                        // The category name is lowercased, so "Adult" and "ADULTS" also count as
                        // adult.
                        if (namedCategory.getCatName().toLowerCase().contains("adult")
                                || namedCategory.getCatName().toLowerCase().contains("adults")) {
                            // While locked, the channel list is emptied before the PIN dialog
                            // opens, so no adult channel stays visible behind it.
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
                                    // requestWindowFeature must run before setContentView. Feature
                                    // 1 is Window.FEATURE_NO_TITLE.
                                    dialog.requestWindowFeature(1);
                                    dialog.setContentView(dialogView);
                                    // Mode 3 keeps the system keyboard hidden. Together with
                                    // setShowSoftInputOnFocus(false), this makes the PIN come only
                                    // from the numeric keypad dialog, which opens when the field
                                    // is clicked.
                                    dialog.getWindow().setSoftInputMode(3);
                                    pinField.setShowSoftInputOnFocus(false);
                                    NumericKeyboardDialog keypad = new NumericKeyboardDialog(activity);
                                    keypad.listener = new PinFieldKeyListener(pinField);
                                    pinField.setOnClickListener(new ShowDialogClickListener(keypad));
                                    try {
                                        // A failure here only leaves the default dialog
                                        // background, so the dialog is still shown.
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Whatever happens after the PIN is complete is left to
                                    // AdultPinCompleteListener. This method returns as soon as the
                                    // dialog is shown.
                                    pinField.setOnTextCompleteListener(new AdultPinCompleteListener(activity, pinField, keypad,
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
                        // An empty category has its channels fetched separately. EPG views and any
                        // pending request are cleared first so that nothing from the previous
                        // channel remains. selectedCategory records which category the fetch is
                        // for.
                        if (namedCategory.getChannels().size() <= 0) {
                            currentEpgStartView.setText("");
                            currentEpgEndView.setText("");
                            currentEpgTitleView.setText("");
                            epgProgressBar.setProgress(0);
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
                        // The counter starts at position 1 of the category size, e.g. "( 1/25 )".
                        channelCountView.setText("( 1/" + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex))
                                .getChannels().size() + " )");
                        currentEpgStartView.setText("");
                        currentEpgEndView.setText("");
                        currentEpgTitleView.setText("");
                        epgProgressBar.setProgress(0);
                        epgEntries.clear();
                        PortalUtils.resetEpgSelection();
                        epgAdapter.notifyDataSetChanged();
                        channels.clear();
                        channels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex))
                                .getChannels());
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (!adultLocked) {
                        adultLocked = true;
                    }
                    channels.clear();
                    channels.addAll(historyDb.getHistory(PortalUtils.currentPlaylist));
                    // Only on the first visit to History: the last played channel is found by
                    // name, ignoring case, then played and moved to the top of the list.
                    if (firstHistoryLoad) {
                        firstHistoryLoad = false;
                        String lastChannelName = recentChannelStore.getLastChannelName();
                        if (lastChannelName != null) {
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(lastChannelName)) {
                                    currentChannel = channels.get(i);
                                    playChannel(getChannelUrl(channels.get(i)));
                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    // The 100 ms delay lets the adapter update below run before
                                    // the list selects and focuses the restored channel.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            channelListView.setSelection(channels.indexOf(currentChannel));
                                            channelListView.requestFocus();
                                            updateSelectedChannel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    showChannelInfo();
                                                }
                                            });
                                        }
                                    }, 100L);
                                }
                            }
                        } else if (!channels.isEmpty()) {
                            currentChannel = channels.get(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    channelListView.setSelection(channels.indexOf(currentChannel));
                                    channelListView.requestFocus();
                                    updateSelectedChannel();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            showChannelInfo();
                                        }
                                    });
                                }
                            }, 100L);
                            playChannel(getChannelUrl(channels.get(0)));
                        }
                    }
                    // Custom and History lists share the same adapter. It is created the first
                    // time and only notified after that.
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(channels, NormalLiveTvActivity.this);
                        channelListView.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                refreshChannelInfo();
            } else if (!categoryLoaded) {
                // While key presses are still arriving and nothing has loaded yet, check again
                // every 100 ms. Once categoryLoaded is true, a call that lands within the 500 ms
                // window does nothing.
                new Handler().postDelayed(NormalLiveTvActivity.this.categoryLoader, 100L);
            }
        }
    };
    public boolean controlsVisible = false;
    public boolean epgVisible = false;
    public boolean isSeeking = false;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The value stored in lastKeyAction after an up key press.
     */
    public String keyUpPress = "keyUpPress";
    /**
     * The value stored in lastKeyAction after a down key press.
     */
    public String keyDownPress = "keyDownPress";
    /**
     * Empty until the first up or down key press is recorded.
     */
    public String lastKeyAction = "";
}
