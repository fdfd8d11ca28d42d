package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.listeners.PinDialogListener;
import app.listeners.PinKeyListener;
import app.listeners.ShowDialogClickListener9;
import app.listeners.StalkerLiveTvRefreshRunnable;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.ui.adapters.CategoryAdapter;
import app.category.ShortEpgAdapter;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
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

/**
 * Live TV screen for a Stalker portal: switches between custom live categories, favorites, history
 * and portal genres, filling the channel list and queueing each channel for a link fetch.
 */
public class ModernLiveTvStalkerActivity extends e.d {

    /**
     * Only the first category load autoplays a channel; each branch clears this flag once it has
     * started playback.
     */
    public boolean autoPlay = true;
    public Handler progressHandler = new Handler();
    // Takes the next queued channel and fetches its links
    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public void run() {
            ChannelDatum channel = history.poll();
            if (channel != null) {
                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);
            }
        }
    };
    /**
     * Delay in milliseconds before the first queued link fetch after autoplay starts.
     */
    public int longPressDelay = 100;
    public boolean controlsEnabled = true;
    public Vector<String> categoryNames = new Vector<>();
    public ArrayList<String> categoryNames3 = new ArrayList<>();
    public static final int DEFAULT_PAGE_SIZE;
    public ListView listView;
    public ImageView timeshiftClockImage;
    public TextView categoryLabel;
    public ImageView liveIcon;
    public TextView channelNameText;
    public ImageView archiveIcon;
    public TextView categoryNameText;
    public d5.c_2 channelRepository;
    public ImageView leftIcon;
    public TextView programInfoView;
    public TrackAdapter channelDataStore;
    public ImageView iconImage;
    public TextView programDescView;
    public ImageView batteryIcon;
    public TextView durationView;
    public LinearLayout containerLayout;
    public TextView currentDurationLabel;
    public RelativeLayout channelLayout;
    public SeekBar volumeSeekBar;
    public RelativeLayout epgLayout;
    public RelativeLayout loadingLayout;
    public p3.k0_2 player;
    public RelativeLayout bufferLayout;
    public TextView currentProgramText;
    public RelativeLayout bottomOverlay;
    public TextView channelNameView;
    public EditText endHourInput;
    public EditText endMins;
    public LiveHistoryDb channelStore;
    public EditText pinField1;
    public EditText pinField2;
    public long lastKeyTime;
    public RelativeLayout bottomControlsLayout;
    public RelativeLayout channelInfoLayout;
    public Handler handler;
    public TextView channelNameView2;
    public StalkerLiveTvRefreshRunnable hideRunnable;
    public TextView durationView2;
    public ProgressBar loadingProgress;
    public boolean isFullscreen;
    public ImageView artworkView;
    public AppCompatButton confirmButton;
    public String lastCategoryName;
    public Dialog pinDialog;
    public ImageView backgroundImage;
    public GenresJ currentCategory;
    public GenresJ currentGenre;
    public ImageView backIcon;
    public CustomCategoriesDbHelper categoryHelper;
    public ImageView arrowUp2;
    public long lastKeyTime2;
    public CustomCategoryLiveChannelsDbHelper channelAdapter;
    public CategoryStore2 favoritesRepository;
    public LockedChannelsStore dataLoader;
    public ia.b_2<Channel> channelCall;
    public RecentChannelStore channelStore2;
    public boolean initialized;
    public TextView titleText;
    public Dialog networkDialog;
    public boolean infoShown;
    public TextView dateView;
    public LinearLayout controlsLayout;
    public boolean dataLoaded;
    public TextView currentHours;
    public TextView emptyText;
    public TextView timeView;
    public RelativeLayout overlayLayout;
    public TextView catCounter;
    public RelativeLayout bottomBar;
    public ImageView arrowDown2;
    public boolean wasPlayingBeforePin;
    public CategoryAdapter categoryAdapter;
    public ImageView thumbnailView;
    public ChannelAdapter channelAdapter2;
    public ImageView channelLogo;
    public ChannelListAdapter channelAdapter3;
    public RelativeLayout controlsLayout2;
    public ProgressBar bufferBar;
    public SeekBar brightnessSeekBar;
    public AppCompatButton cancelButton;
    public EpgTableDatum currentEpg;
    public AppCompatButton actionButton;
    public AppCompatButton playButton;
    public ImageView channelIcon;
    public RelativeLayout arrowLeft;
    public TextView countLabel;
    public RelativeLayout arrowUp;
    public TextView countLabel2;
    public DisplayMetrics displayMetrics;
    public PlayerView playerView;
    public int currentPage;
    public ChannelDatabase channelRepository2;
    public TrackAdapter2 channelCache;
    public ChannelDatum currentChannel;
    public AspectRatioAdapter epgRepository;
    public ListView channelList3;
    public ChannelDatum selectedChannel;
    public ListView channelList;
    public ShortEpgAdapter epgStore;
    public int viewMode = 3;
    public boolean adultChecked = false;
    /**
     * Channels shown in the list; every branch clears and refills this before rebinding the
     * adapter.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public int selectedIndex = 0;
    public int numItemsInScreen = PortalUtils.itemsInScreen;
    public boolean isActive = false;
    public boolean fullscreen = false;
    /**
     * Queue of channels still waiting for a link fetch, refilled from channels on each custom,
     * favorite or history load.
     */
    public LinkedList<ChannelDatum> history = new LinkedList<>();
    /**
     * 12-hour clock with a marker, e.g. 2:05 in the afternoon formats as "02:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Runnable channelLoader2 = new Runnable() {
        @Override
        public void run() {
            long currentKeyTime2 = SystemClock.uptimeMillis();
            // Debounce: the category only loads once 500 ms have passed since lastKeyTime2, so
            // fast key repeats don't start a load for every category they pass.
            if (currentKeyTime2 - lastKeyTime2 > 500) { // Only perform this action if 500ms have passed since the last key event
                infoShown = true;
                liveIcon.setVisibility(View.GONE);
                programInfoView.setText(getString(R.string.no_info));
                programDescView.setText(getString(R.string.no_info));
                // viewMode indexes categoryNames3, so it must stay within that list's bounds.
                categoryLabel.setText(categoryNames3.get(viewMode));


                if (isLiveCategory(categoryNames3.get(viewMode))) {
                    if (!controlsEnabled){
                        controlsEnabled = true;
                    }
                    channels.clear();
                    history.clear();
                    // Takes the first matching custom category, so the lookup must return at least
                    // one entry or get(0) throws.
                    CustomCategories category = categoryHelper.findCategories(categoryNames3.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                    channels.addAll(channelAdapter.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(category.getId()), PortalUtils.portalType));

                    // Copy the list into the queue so every channel in the category gets its links
                    // fetched in order.
                    history.addAll(channels);

                    if (channelAdapter3 == null) {
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);

                        // Setting the adapter to null and back forces the ListView to rebind from
                        // scratch when it last showed the genre adapter.
                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);

                            channelList.setAdapter(channelAdapter3);
                        }else {
                            channelList.setAdapter(channelAdapter3);
                            channelAdapter3.notifyDataSetChanged();
                        }


                    } else {
                        channelList.invalidate();
                        channelList.setAdapter(null);

                        channelList.setAdapter(channelAdapter3);
                        channelAdapter3.notifyDataSetChanged();
                    }
                    if (channels.size() > 0) {
                        if (autoPlay) {
                            currentChannel = channels.get(0);
                            selectedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            // Drop any pending posts first so only one queue drain is scheduled
                            // after the autoplay starts.
                            progressHandler.removeCallbacksAndMessages(null);
                            progressHandler.postDelayed(channelQueueRunnable, longPressDelay);
                            autoPlay = false;
                        }
                    }


                    // The head of the queue is fetched right away; the rest are left to
                    // channelQueueRunnable.
                    ChannelDatum channel = history.poll();
                    if (channel == null) return;
                    fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);

                } else if (categoryNames3.get(viewMode).equalsIgnoreCase("FAVORITE")) {
                    if (!controlsEnabled) {
                        controlsEnabled = true;
                    }
                    channels.clear();
                    channels.addAll(channelRepository2.getChannels(PortalUtils.cachedVersion));
                    history.clear();
                    history.addAll(channels);

                    // Unlike the live branch, a fresh adapter is only attached here when the list
                    // held a ChannelAdapter.
                    if (channelAdapter3 == null) {
                        Log.e("in_else","in if condition");
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);
                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter3);
                        }

                    } else {
                        Log.e("in_else","in else condition");
                        channelList.invalidate();
                        channelList.setAdapter(null);


                        channelList.setAdapter(channelAdapter3);


                        channelAdapter3.notifyDataSetChanged();
                    }


                    if (channels.size() > 0) {
                        if (autoPlay) {
                            currentChannel = channels.get(0);
                            selectedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            progressHandler.removeCallbacksAndMessages(null);
                            progressHandler.postDelayed(channelQueueRunnable, longPressDelay);
                            autoPlay = false;
                        }
                    }

                } else if (categoryNames3.get(viewMode).equalsIgnoreCase("History")) {
                    if (!controlsEnabled) {
                        controlsEnabled = true;
                    }
                    channels.clear();
                    channels.addAll(channelStore.loadChannelDatums(PortalUtils.cachedVersion));


                    if (autoPlay) {
                        autoPlay = false;

                        // Getting values from storage.
                        String channelName = channelStore2.getChannelName();
                        if (channelName != null) {
                            // The loop keeps going after a match, so every channel with that name
                            // is played and moved to the front in turn.
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(channelName)) {
                                    currentChannel = channels.get(i);
                                    // Move the resumed channel to index 0 so it heads both the
                                    // list and the fetch queue built below.
                                    if (channels.indexOf(currentChannel)!= 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    playChannel(currentChannel);
                                    // After the swap the index is 0, so the list selects its first
                                    // row.
                                    channelList.setSelection(channels.indexOf(currentChannel));

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshChannelInfo();
                                        }
                                    });

                                }
                            }
                        } else if (channels.size() > 0) {
                            // Channel Name Not Found, So Play First by Default.
                            currentChannel = channels.get(0);
                            playChannel(channels.get(0));
                            // Selection and focus run 100 ms later because the adapter is only
                            // attached further down in this same run.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        channelList.setSelection(channels.indexOf(currentChannel));
                                        channelList.requestFocus();
                                        bottomBar.setVisibility(View.GONE);
                                        hideControls();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshChannelInfo();
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);

                        }

                    }


                    // The queue is refilled after the possible swap so its order matches the list.
                    history.clear();
                    history.addAll(channels);
                    // Here the new adapter is attached whatever the list held before; only a
                    // ChannelAdapter is cleared first.
                    if (channelAdapter3 == null) {
                        Log.e("in_else","in if condition");
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);
                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                        }
                        channelList.setAdapter(channelAdapter3);
                    } else {
                        Log.e("in_else","in else condition");
                        channelList.invalidate();
                        channelList.setAdapter(null);

                        channelList.setAdapter(channelAdapter3);
                        channelAdapter3.notifyDataSetChanged();
                    }

                    ChannelDatum channel = history.poll();
                    if (channel == null) return;
                    fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);
                } else {
                    // Cancel the in-flight channel call and queued portal requests so a slow
                    // response for the previous category can't fill the list.
                    if (channelCall != null) {
                        channelCall.cancel();
                    }
                    PortalUtils.cancelPendingRequests();
                    GenresJ cat = StalkerChannelManager.getNamedCategory(categoryNames3.get(viewMode));
                    if (cat != null) {
                        // Empty the genre's cached channels so the download below starts from
                        // nothing.
                        cat.getChannels().clear();
                        currentGenre = cat;
                        // Censored genres clear the shown list and the genre adapter's data before
                        // anything else, so no channels from it show while locked.
                        if (cat.censored == 1) {
                            channels.clear();
                            history.clear();

                            if (channelAdapter2 != null) {
                                GenresJ cat2 = channelAdapter2.genres;
                                if (cat2 != null) {
                                    cat2.getChannels().clear();
                                    cat2.setTotalItems(0);
                                    channelAdapter2.notifyDataSetChanged();

                                }
                            }

                            // The PIN dialog is shown only while controlsEnabled is true;
                            // otherwise the censored genre downloads straight away.
                            if (controlsEnabled) {
                                try {
                                    Dialog dialog = new Dialog(ModernLiveTvStalkerActivity.this);
                                    View customView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);

                                    TextView title = customView.findViewById(R.id.title);
                                    title.setText(getString(R.string.adult_dialog_message));


                                    SquarePinField squarePinField = customView.findViewById(R.id.squareField);

                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(customView);
                                    // The system keyboard stays hidden; digits come from
                                    // NumericKeyboardDialog through PinKeyListener.
                                    dialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    squarePinField.setShowSoftInputOnFocus(false);


                                    NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(ModernLiveTvStalkerActivity.this);
                                    keyboardDialog.listener = new PinKeyListener(squarePinField);

                                    squarePinField.setOnClickListener(new ShowDialogClickListener9(keyboardDialog));
                                    // A failure to make the dialog background transparent is
                                    // logged and the dialog still opens.
                                    try {
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The listener gets the genre and both dialogs so it can act
                                    // on that genre and close them once the PIN is complete.
                                    squarePinField.setOnTextCompleteListener(new PinDialogListener(ModernLiveTvStalkerActivity.this, squarePinField, keyboardDialog, cat, dialog));
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                enqueueDownload(ModernLiveTvStalkerActivity.this, cat);
                            }

                        } else {
                            // Opening a genre that isn't censored turns controlsEnabled back on.
                            if (!controlsEnabled) {
                                controlsEnabled = true;
                            }

                            enqueueDownload(ModernLiveTvStalkerActivity.this, cat);

                        }
                    }
                }

            } else {
                // Inside the debounce window the load retries every 100 ms until a run gets past
                // it; once infoShown is already true the retry is dropped.
                if (!infoShown){
                    new Handler().postDelayed(channelLoader2, 100);
                }
            }
        }
    };
}
