package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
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
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.DialogShowClickListener17;
import app.listeners.ErrorReporter;
import app.listeners.PinConfirmListener3;
import app.listeners.SquarePinKeyHandler;
import app.settings.PortalUtils;
import app.storage.FavoriteChannelsDb;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryListAdapter;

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

public class FormalLiveTvStalkerActivity extends e.d {

    public boolean firstLoad = true;
    public Handler queueHandler = new Handler();

    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // The queue only ever holds ChannelDatum items copied from channels, so the cast
            // holds. Each run takes one entry, and an empty queue does nothing.
            ChannelDatum channel = (ChannelDatum) history.poll();
            if (channel != null) {
                processQueuedChannel(FormalLiveTvStalkerActivity.this, channel);
            }
        }
    };

    /**
     * Delay in milliseconds before channelQueueRunnable takes the next queued channel after the
     * first one starts playing.
     */
    public int zapDelayMs = 100;
    public Handler uiHandler = new Handler();
    /**
     * Every non-censored category sets this back to true, so opening a censored category asks for
     * the PIN again.
     */
    public boolean pinRequired = true;
    public Handler retryHandler = new Handler();
    public androidx.appcompat.widget.i1_2 focusHelper = new androidx.appcompat.widget.i1_2(this, 2);
    public ArrayList<String> channelNames = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();
    public static final int DEFAULT_INDEX;
    public ListView categoryListView;
    public d5.c_2 playerComponent;
    public ImageView channelLogoView;
    public TextView categoryTitleView;
    public AspectRatioAdapter playerHelper;
    public ImageView loadingIconView;
    public TextView currentProgramView;
    public ImageView backgroundImage;
    public TextView nextProgramView;
    public ImageView arrowImage;
    public TextView currentMinuteView;
    public ImageView leftStatusIcon;
    public TextView timeView;
    public RelativeLayout bottomBar2;
    public ImageView thumbnailView;
    public p3.k0_2 player;
    public RelativeLayout bottomBar3;
    public LinearLayout bottomPanelLayout;
    public RelativeLayout bottomBar4;
    public RelativeLayout channelInfoLayout;
    public RelativeLayout controlsLayout;
    public TextView channelNameView;
    public RecentChannelStore historyRecorder;
    public TextView nextTimeView;
    public EditText searchField;
    public long lastEventTime;
    public RelativeLayout bottomBarLayout;
    public EditText numberInput;
    public Handler catchupHandler;
    public EditText pinInput;
    public ErrorReporter errorReporter;
    public EditText confirmPinInput;
    public RelativeLayout overlayLayout;
    public boolean hasChannels;
    public TextView errorTextView;
    public ImageView lockIcon;
    public TextView epgTitleView;
    public ProgressBar loadingBar;
    public String selectedKey;
    public Dialog networkDialog;
    public ImageView iconView;
    public AppCompatButton channelsButton;
    public GenresJ currentCategory;
    public ImageView iconView2;
    public CustomCategoriesDbHelper categoryRepository;
    public ImageView channelLogoView2;
    public CustomCategoryLiveChannelsDbHelper channelRepository;
    public GenresJ selectedGenre;
    public LockedChannelsStore lockedChannelsStore;
    public ChannelDatabase channelDatabase;
    public LiveHistoryDb historyStore;
    public long lastKeyTime;
    public TextView epgTitleView2;
    public Dialog infoDialog;
    public TextView descriptionView2;
    public LinearLayout bottomBar;
    public ia.b_2<Channel> channelLoader;
    public TextView currentTimeView;
    public boolean isFavorite;
    public TextView timeView2;
    public boolean categoryLoaded;
    public TextView nextTimeView2;
    public boolean ignoreKeys;
    public TextView currentProgramView2;
    public ImageView arrowImage1;
    public boolean hasPendingLoad;
    public ImageView arrowImage2;
    public RelativeLayout bufferingLayout;
    public ImageView favImage;
    public RelativeLayout loadingLayout;
    public RelativeLayout epgLayout;
    public CategoryListAdapter categoryAdapter;
    public ProgressBar epgLoadingBar;
    public GenresListAdapter channelAdapter;
    public SeekBar seekBar;
    public ChannelAdapter channelAdapter2;
    public AppCompatButton nextButton;
    public EpgTableDatum currentEpg;
    public AppCompatButton archiveButton;
    public AppCompatButton errorButton;
    public ImageView applyIcon;
    public TextView nextProgramView2;
    public TextView currentMinuteView2;
    public RelativeLayout welcomeLayout;
    public TrackAdapter trackAdapter;
    public RelativeLayout bottomLayout;
    public TrackAdapter2 extraTrackAdapter;
    public DisplayMetrics displayMetrics;
    public PlayerView playerView;
    public int screenWidth;
    public FavoriteChannelsDb favoritesDb;
    public ChannelDatum currentChannel;
    public ListView channelList2;
    public ChannelDatum lastPlayedChannel;
    public ListView channelList;
    public ShortEpgAdapter shortEpgAdapter;
    /**
     * Starting index into categoryIds for the first load.
     */
    public int currentIndex = 3;
    public boolean isFiltering = false;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public int selectedPosition = 0;
    public int channelRetries = PortalUtils.maxRetries;
    public boolean hasPendingChannels = false;
    public boolean isRunning = false;
    /**
     * This is a raw FIFO of channels still to be handed to processQueuedChannel. It is refilled
     * from channels each time a category loads.
     */
    public LinkedList history = new LinkedList<>();
    /**
     * Formats times on a 12-hour clock with an AM/PM marker, for example 21:05 becomes "09:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Only load the selected category once the user has stopped switching for 500 ms
            if (SystemClock.uptimeMillis() - lastKeyTime > 500L) {
                // Set before branching, so a later run that falls inside the 500 ms window does
                // not reschedule itself.
                categoryLoaded = true;
                loadingIconView.setVisibility(View.GONE);
                categoryTitleView.setText(categoryIds.get(currentIndex));
                ChannelDatum datum;
                // Custom categories are checked first, so a custom category named "FAVORITE" or
                // "History" takes this branch.
                if (isCustomCategory(categoryIds.get(currentIndex))) {
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    channels.clear();
                    history.clear();
                    CustomCategories categories = (CustomCategories) categoryRepository.getCategoriesByName(
                            categoryIds.get(currentIndex), "Live", PortalUtils.userId, PortalUtils.portalId).get(0);
                    channels.addAll(channelRepository.getChannels(PortalUtils.portalId,
                            String.valueOf(categories.getId()), PortalUtils.userId));
                    history.addAll(channels);
                    if (channelAdapter2 == null) {
                        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                        // Detaching the adapter first makes the list rebuild every row from the
                        // new adapter instead of reusing rows built by GenresListAdapter.
                        if (channelList.getAdapter() instanceof GenresListAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter2);
                        } else {
                            channelList.setAdapter(channelAdapter2);
                            channelAdapter2.notifyDataSetChanged();
                        }
                    } else {
                        channelList.invalidate();
                        channelList.setAdapter(null);
                        channelList.setAdapter(channelAdapter2);
                        channelAdapter2.notifyDataSetChanged();
                    }
                    // The first channel is auto-played only on the first category load, and only
                    // when the list is not empty.
                    if (channels.size() > 0 && firstLoad) {
                        currentChannel = channels.get(0);
                        lastPlayedChannel = channels.get(0);
                        playChannel(channels.get(0));
                        // Clears any pending queue runnable so only one is waiting at a time.
                        queueHandler.removeCallbacksAndMessages(null);
                        queueHandler.postDelayed(channelQueueRunnable, zapDelayMs);
                        firstLoad = false;
                    }
                    // This takes the next queued channel. If the timed runnable above is also
                    // pending, it gets the entry after this one.
                    datum = (ChannelDatum) history.poll();
                    if (datum == null) {
                        return;
                    }
                } else {
                    // The match is case-insensitive. This branch returns without taking anything
                    // from the queue itself.
                    if (categoryIds.get(currentIndex).equalsIgnoreCase("FAVORITE")) {
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        channels.clear();
                        channels.addAll(favoritesDb.getFavorites(PortalUtils.portalId));
                        history.clear();
                        history.addAll(channels);
                        if (channelAdapter2 == null) {
                            Log.e("in_else", "in if condition");
                            channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                            if (channelList.getAdapter() instanceof GenresListAdapter) {
                                channelList.invalidate();
                                channelList.setAdapter(null);
                            }
                            channelList.setAdapter(channelAdapter2);
                        } else {
                            Log.e("in_else", "in else condition");
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter2);
                            channelAdapter2.notifyDataSetChanged();
                        }
                        if (channels.size() > 0 && firstLoad) {
                            currentChannel = channels.get(0);
                            lastPlayedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            queueHandler.removeCallbacksAndMessages(null);
                            queueHandler.postDelayed(channelQueueRunnable, zapDelayMs);
                            firstLoad = false;
                        }
                        return;
                    }
                    if (!categoryIds.get(currentIndex).equalsIgnoreCase("History")) {
                        // Cancels the previous load and drops pending requests, so results for the
                        // old category cannot land in the new one.
                        if (channelLoader != null) {
                            channelLoader.cancel();
                        }
                        PortalUtils.clearPendingLoads();
                        GenresJ namedCategory = StalkerChannelManager.getNamedCategory(categoryIds.get(currentIndex));
                        if (namedCategory != null) {
                            // Clears the category's cached channels so a reload does not append to
                            // channels that are already there.
                            namedCategory.getChannels().clear();
                            currentCategory = namedCategory;
                            // For a censored category, every list is emptied before the PIN is
                            // asked for. The previous channels are then not visible behind the
                            // dialog.
                            if (namedCategory.censored == 1) {
                                channels.clear();
                                history.clear();
                                if (channelAdapter != null) {
                                    if (channelAdapter.genres != null) {
                                        channelAdapter.genres.getChannels().clear();
                                        channelAdapter.genres.setTotalItems(0);
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (pinRequired) {
                                    try {
                                        Dialog pinDialog = new Dialog(FormalLiveTvStalkerActivity.this);
                                        View dialogView = getLayoutInflater().inflate(
                                                R.layout.adult_dialog_layout_to_unlock, null);
                                        TextView title = dialogView.findViewById(R.id.title);
                                        title.setText(getString(R.string.adult_dialog_message));
                                        SquarePinField pinField = dialogView.findViewById(R.id.squareField);

                                        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        pinDialog.setContentView(dialogView);
                                        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN. Together with the
                                        // next line, this keeps the system keyboard closed, so the
                                        // PIN can only be typed on NumericKeyboardDialog.
                                        pinDialog.getWindow().setSoftInputMode(3);
                                        pinField.setShowSoftInputOnFocus(false);

                                        NumericKeyboardDialog numericKeyboardDialog =
                                                new NumericKeyboardDialog(FormalLiveTvStalkerActivity.this);
                                        numericKeyboardDialog.listener = new SquarePinKeyHandler(pinField);
                                        pinField.setOnClickListener(new DialogShowClickListener17(numericKeyboardDialog));

                                        // A failure to make the background transparent is only
                                        // logged, and the dialog is still shown.
                                        try {
                                            pinDialog.getWindow()
                                                    .setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        pinField.setOnTextCompleteListener(
                                                new PinConfirmListener3(FormalLiveTvStalkerActivity.this,
                                                        pinField,
                                                        numericKeyboardDialog,
                                                        namedCategory,
                                                        pinDialog));

                                        // Returning here leaves the category unloaded.
                                        // PinConfirmListener3 receives namedCategory, the field
                                        // and both dialogs.
                                        pinDialog.show();
                                        return;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        return;
                                    }
                                }
                                // This is reached only when pinRequired is already false, so the
                                // category loads without a prompt.
                                loadCategoryChannels(FormalLiveTvStalkerActivity.this, namedCategory);
                                return;
                            }
                            if (!pinRequired) {
                                pinRequired = true;
                            }
                            loadCategoryChannels(FormalLiveTvStalkerActivity.this, namedCategory);
                        }
                        return;
                    }
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    channels.clear();
                    channels.addAll(historyRecorder.getHistory(PortalUtils.portalId));
                    // The last watched channel is restored only on the first load. After that,
                    // History just lists the entries.
                    if (firstLoad) {
                        firstLoad = false;
                        String lastChannelName = historyStore.getLastChannelName();
                        if (lastChannelName != null) {
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(lastChannelName)) {
                                    currentChannel = channels.get(i);
                                    // Move the last watched channel to the top of the list
                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    playChannel(currentChannel);
                                    channelList.setSelection(channels.indexOf(currentChannel));
                                    runOnUiThread(() -> refreshEpgInfo());
                                }
                            }
                        } else {
                            // With no stored last channel, the first history entry is played. This
                            // needs at least one entry, or get(0) throws.
                            currentChannel = channels.get(0);
                            playChannel(channels.get(0));
                            // Posted so it runs after this method has attached the adapter below.
                            // Selection and focus then apply to the filled list.
                            new Handler().postDelayed(() -> {
                                try {
                                    channelList.setSelection(channels.indexOf(currentChannel));
                                    channelList.requestFocus();
                                    loadingLayout.setVisibility(View.GONE);
                                    updatePlayerOverlay();
                                    runOnUiThread(() -> refreshEpgInfo());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }, 100L);
                        }
                    }
                    history.clear();
                    history.addAll(channels);
                    if (channelAdapter2 == null) {
                        Log.e("in_else", "in if condition");
                        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                        if (channelList.getAdapter() instanceof GenresListAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                        }
                        channelList.setAdapter(channelAdapter2);
                    } else {
                        Log.e("in_else", "in else condition");
                        channelList.invalidate();
                        channelList.setAdapter(null);
                        channelList.setAdapter(channelAdapter2);
                        channelAdapter2.notifyDataSetChanged();
                    }
                    datum = (ChannelDatum) history.poll();
                    if (datum == null) {
                        return;
                    }
                }
                processQueuedChannel(FormalLiveTvStalkerActivity.this, datum);
            } else if (!categoryLoaded) {
                new Handler().postDelayed(FormalLiveTvStalkerActivity.this.loadRunnable, 100L);
            }
        }
    };
}
