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
import base.BaseActivity;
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
import media.CacheSource;
import network.ApiCall;
import player.PlayerController;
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

/**
 * Live TV screen for a Stalker portal. It holds the view references, the current category's
 * channel list, and the queue that feeds playChannel.
 */
public class LiveTvStalkerActivity extends BaseActivity {

    public boolean controlsVisible = true;
    public boolean keyFlag = false;
    public ArrayList<Integer> indexList = new ArrayList<>();
    public ArrayList<String> categoryNames2 = new ArrayList<>();
    public static final int START_INDEX = 0;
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
    public PlayerController player;
    public RelativeLayout channelLayout;
    public ImageView arrowUp;
    public RelativeLayout overlayLayout;
    public RelativeLayout epgLayout;
    public TextView titleView;
    public TextView channelNumberView;
    public LiveHistoryDb hiddenChannelStore;
    public EditText keywordInput;
    public EditText searchField;
    public long lastKeyTime;
    public RelativeLayout bottomBar;
    public EditText endHourInput;
    public Handler handler;
    public EditText endMins;
    public LiveTvStalkerInitTask initTask;
    public RelativeLayout epgPanel;
    public TextView epgNowText;
    public boolean enablePin;
    public TextView epgTimeText;
    public ImageView channelIcon;
    public String currentTitle;
    public ProgressBar epgProgress;
    public ImageView AI_icon;
    public ImageView archiveIcon;
    public AppCompatButton searchButton;
    public Dialog networkDialog;
    public ImageView subtitleIcon;
    public GenresJ currentGenre;
    public CustomCategoriesDbHelper categoryStore;
    public LockedChannelsStore lockedChannelsStore;
    public GenresJ selectedGenre;
    public CustomCategoryLiveChannelsDbHelper channelStore;
    public CategoryStore2 categoryManager;
    public Dialog optionsDialog;
    public long lastActionTime;
    public RecentChannelStore channelListController;
    public TextView currentTitleText;
    public LinearLayout controlsBar;
    public ApiCall<Channel> channelList;
    public TextView currentTimeText;
    public boolean categoryChanged;
    public TextView nextTitleText;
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
    public ImageView lockBadge;
    public ImageView arrowBackground;
    public RelativeLayout liveVodBottomPart;
    public ShortEpgAdapter epgAdapter;
    public ProgressBar loadingProgress;
    public PagedChannelAdapter channelAdapter2;
    public SeekBar seekBar;
    public GroupAdapter categoryAdapter;
    public AppCompatButton saveButton;
    public EpgTableDatum selectedEpg;
    public AppCompatButton cancelButton;
    public AppCompatButton resetButton;
    public ImageView playIndicator;
    public TextView categoryCounter;
    public TextView channelNameView;
    public RelativeLayout bufferPanel;
    public AspectRatioAdapter aspectRatioAdapter;
    public RelativeLayout epgLayout2;
    public TrackAdapter trackAdapter;
    public PlayerView playerView;
    public ChannelDatabase channelDataSource;
    public DisplayMetrics displayMetrics;
    public ChannelDatum currentChannel;
    public int screenWidth;
    public ChannelDatum lastChannel;
    public CategoryIconAdapter categoryIconAdapter;
    public ListView categoryListView2;
    public CacheSource cacheSource;
    public ListView channelListView;
    public TextView categoryTitleText;
    public TrackAdapter2 trackAdapter2;
    public int viewMode = 3;
    public boolean showVolume = false;
    public Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
    public Vector<ChannelDatum> channelBuffer = new Vector<>();
    public int channelIndex = 0;
    /**
     * Remaining retry count used by epgCountdownTask.
     */
    public int defaultDelay = PortalUtils.maxRetries;
    public boolean isLoadingCategory = false;
    public boolean isArchiveEnabled = false;
    /**
     * Mirrors channels in its order at fill time; playback draws from here by poll.
     */
    public LinkedList channelQueue = new LinkedList<>();
    /**
     * 12-hour clock with an am/pm marker, unlike dateTimeFormat's 24-hour pattern.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    // Loads the selected category once no key has been pressed for 500 ms
    public Runnable pendingSwitchTask = new Runnable() {
        @Override
        public void run() {
            // If a key press arrives inside the 500 ms window, the check reposts itself every 100
            // ms. For example, a last key at t=0 gives checks near 100, 200 and so on, and the
            // load runs on the first check past 500.
            if (SystemClock.uptimeMillis() - lastActionTime > 500) {
                isPendingLoad = true;
                channelLogoView.setVisibility(View.GONE);
                // viewMode indexes categoryNames2 and starts at 3, so the list needs at least four
                // names before this runs.
                categoryTitleText.setText(categoryNames2.get(viewMode));
                // Order matters: custom categories are checked first, then "History" and
                // "FAVORITE" (case-insensitive), then portal genres. A custom category with one of
                // those names takes the custom branch.
                if (isGenreListed( categoryNames2.get(viewMode))) {
                    if(!controlsVisible)
                    {
                        controlsVisible=true;

                    }
                    channels.clear();
                    channelQueue.clear();
                    // isGenreListed returning true is taken to mean at least one stored category
                    // has this name, and the first match is used.
                    CustomCategories categoryList = (CustomCategories) categoryStore.findCategories(categoryNames2.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                    channels.addAll(channelStore.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(categoryList.getId()), PortalUtils.portalType));
                    channelQueue.addAll(channels);
                    if (categoryAdapter == null) {
                        categoryAdapter = new GroupAdapter(LiveTvStalkerActivity.this);
                        if (channelListView.getAdapter() instanceof PagedChannelAdapter) {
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
                    // poll removes the head, so each queued channel reaches playChannel at most
                    // once, and channelQueueTask continues from the next entry.
                    ChannelDatum channelDatum = (ChannelDatum) channelQueue.poll();
                    if (channelDatum != null) {
                        LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelDatum);
                    }
                    // Only the first category load auto-selects channel 0. Clearing delayHandler
                    // first keeps a single channelQueueTask pending, which fires after switchDelay
                    // (100 ms).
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
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        // The last watched channel is matched by name, case-insensitive. If a
                        // stored name matches nothing, no channel is selected and no delayed focus
                        // is posted.
                        String storedChannel = channelListController.getChannelName();
                        if (storedChannel != null) {

                            for( int i=0;i<channels.size();i++)
                            {
                                if (channels.get(i).getName().equalsIgnoreCase(storedChannel)) {
                                    currentChannel=channels.get(i);
                                    setChannel(channels.get(i));

                                    // Moving the restored channel to index 0 changes only
                                    // channels; channelQueue was filled before the swap and keeps
                                    // the stored order, so the channel played next can differ from
                                    // the one shown first.
                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    // The delayed run fires after the adapter is attached further
                                    // down in this same pass, so setSelection and requestFocus act
                                    // on the new rows rather than the old adapter.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // After the swap above, this index is 0 unless
                                                // channels changed during the 100 ms delay.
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
                        if (channelListView.getAdapter() instanceof PagedChannelAdapter) {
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
                    // Unlike the custom and favourites branches, history plays the queue head on
                    // every load, not only the first.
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
                        if (channelListView.getAdapter() instanceof PagedChannelAdapter) {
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

                    // Favourites play nothing immediately; on the first load only, playback starts
                    // through channelQueueTask after switchDelay.
                    if (channels.size() > 0 && isFirstLoad) {
                        currentChannel = channels.get(0);
                        lastChannel = channels.get(0);
                        setChannel(channels.get(0));

                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(channelQueueTask, switchDelay);
                        isFirstLoad = false;
                    }
                } else {

                    // The in-flight channel request and all portal requests are cancelled before
                    // the new genre is looked up.
                    if (channelList != null) {
                        channelList.cancel();
                    }
                    PortalUtils.cancelAllRequests();

                    // If no genre has this name, nothing is cleared or requested, and the list
                    // keeps its previous contents.
                    GenresJ selectedCategory = StalkerChannelManager.getNamedCategory(categoryNames2.get(viewMode));

                    if (selectedCategory != null) {
                        // Drops channels kept on the genre from an earlier visit, so queueDownload
                        // starts from an empty list.
                        selectedCategory.getChannels().clear();
                        currentGenre = selectedCategory;
                        // For a genre with censored == 1, the list is emptied first. With controls
                        // visible, the genre loads only through the PIN dialog's callback;
                        // otherwise it is queued directly.
                        if (selectedCategory.censored == 1) {
                            channelCountText.setText("( 1 / 0 )");
                            channels.clear();
                            channelQueue.clear();
                            PagedChannelAdapter adapter = channelAdapter2;
                            if (adapter != null) {
                                GenresJ genres1 = adapter.genre;
                                if (genres1 != null) {
                                    // A total of 0 makes the paged adapter report an empty genre
                                    // while the PIN is pending.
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
                                    // Value 1 is Window.FEATURE_NO_TITLE, which must be requested
                                    // before setContentView.
                                    dialog.requestWindowFeature(1);
                                    dialog.setContentView(dialogLayout);
                                    // Value 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN. Digits come from
                                    // NumericKeyboardDialog through PinKeyListener2, not from the
                                    // system keyboard.
                                    dialog.getWindow().setSoftInputMode(3);
                                    pinView.setShowSoftInputOnFocus(false);
                                    final NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(LiveTvStalkerActivity.this);

                                    keyboardDialog.pinKeyListener = new PinKeyListener2(pinView);
                                    pinView.setOnClickListener(new ProgressDialogShowListener(keyboardDialog));
                                    try {
                                        // Kept in its own try so a failure here still lets the
                                        // dialog show.
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pinView.setOnTextCompleteListener(new PinConfirmCallback(LiveTvStalkerActivity.this, pinView,
                                            keyboardDialog, selectedCategory, dialog));
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LiveTvStalkerActivity.queueDownload(LiveTvStalkerActivity.this, selectedCategory);
                            }
                        } else {
                            // Entering any non-censored genre forces controlsVisible back to true.
                            if(!controlsVisible)
                            {
                                controlsVisible=true;

                            }
                            LiveTvStalkerActivity.queueDownload(LiveTvStalkerActivity.this, selectedCategory);
                        }
                    }
                }


            } else if (!isPendingLoad) {
                new Handler().postDelayed(pendingSwitchTask, 100);
            }
        }
    };

    public Handler epgHandler = new Handler();
    // Retries the last channel until the retry count runs out, then shows the error state
    public Runnable epgCountdownTask = new Runnable() {
        @Override
        public void run() {
            // defaultDelay starts at PortalUtils.maxRetries and is only decremented here. With 3,
            // three runs replay lastChannel and the fourth stops the player.
            if (defaultDelay > 0) {
                defaultDelay--;
                // A null lastChannel still uses up one retry.
                if(lastChannel!=null) {
                    setChannel(lastChannel);
                    epgPanel.setVisibility(View.VISIBLE);
                    epgTimeText.setVisibility(View.INVISIBLE);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgNowText.setVisibility(View.VISIBLE);

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        epgPanel.setVisibility(View.VISIBLE);
                        epgTimeText.setVisibility(View.VISIBLE);
                        epgNowText.setVisibility(View.INVISIBLE);
                        epgProgress.setVisibility(View.INVISIBLE);
                        player.stop();
                        // Drops any retry still pending on epgHandler, so nothing replays after
                        // the player stops.
                        epgHandler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    };
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    public boolean isFirstLoad = true;

    public Handler delayHandler = new Handler();
    /**
     * Plays one queued channel per run and does not repost itself.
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
    public int switchDelay = 100;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
}
