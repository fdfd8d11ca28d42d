package com.torrezo.client;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.adapters.TrackAdapter;
import app.category.EpgProgramAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryIconAdapter;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Live channel screen. Category changes and key scrolling are debounced by the runnables below,
 * and guide data is fetched for the selected and visible channels.
 */
public class NormalLiveTvStalker extends e.d {

    public LiveHistoryDb channelStore2;
    public CategoryIconAdapter channelAdapter3;
    public SeekBar seekBar;
    public TextView durationText2;
    public ia.b_2<Channel> channelRequest;
    public ChannelDatabase channelStore;
    public CustomCategoriesDbHelper categoryStore;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> categoryChannels = new Vector<>();

    public TextView dateText;
    public TextView clockText2;
    public TextView durationText;
    public TextView descriptionText;
    public SeekBar progressSeekBar;

    public EditText endMinsInput;
    public ImageView bannerView;
    public TextView categoryLabel;
    public TextView channelsCountText;

    public ImageView iconImage;
    public TextView minuteText;

    public ImageView favoriteIcon;
    public ChannelListAdapter channelAdapter2;
    public EpgProgramAdapter epgAdapter;
    public ImageView epgSampleImage;

    public p3.k0_2 player;
    public ProgressBar loadingBar;
    public ListView channelList;

    public TextView failText;
    public TextView connectingText;
    public TextView categoryCounterText;
    public RelativeLayout playerContainer;
    public CategoryChannelAdapter channelAdapter;
    public boolean isFullScreen;
    /**
     * Holds ChannelDatum entries; the raw type is why poll results are cast.
     */
    public LinkedList channelQueue = new LinkedList<>();
    public boolean isFirstLoad = true;
    public TextView resolutionText;

    public CustomCategoryLiveChannelsDbHelper categoryPrefs;
    public ArrayList<String> categoryNames = new ArrayList<>();

    public TrackAdapter extraAdapter;

    // Loads the channels of the selected category once the selection has stayed unchanged for 500 ms.
    public Runnable channelLoader = new Runnable() {
        @Override
        public void run() {
            try {
                // Debounce: categoryShownAt is the time the category was last shown. For example,
                // shown at 1000 ms and checked at 1300 ms gives 300, which is not over 500, so the
                // check runs again 100 ms later. Checked at 1600 ms, the channels load.
                if (SystemClock.uptimeMillis() - categoryShownAt > 500) {
                    isFullScreen = true;

                    epgSampleImage.setVisibility(View.GONE);
                    durationText.setText("");
                    dateText.setText("");
                    descriptionText.setText("");
                    progressSeekBar.setProgress(0);
                    programs.clear();
                    
                    if (epgAdapter != null) {
                        epgAdapter.notifyDataSetChanged();
                    }

                    // categoryIndex has to be a valid index into categoryNames.
                    categoryLabel.setText(categoryNames.get(categoryIndex));

                    if (isCustomCategory(categoryNames.get(categoryIndex))) {

                        // Non-censored categories set isFirstLoad back to true, so the next
                        // censored category asks to be unlocked again.
                        if (!isFirstLoad) {
                            isFirstLoad = true;
                        }
                        channels.clear();
                        channelQueue.clear();

                        // The first category stored under this name is used; its id selects the
                        // saved channels.
                        CustomCategories cat = (CustomCategories) categoryStore.findCategories(categoryNames.get(categoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                        channels.addAll(categoryPrefs.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(cat.getId()), PortalUtils.portalType));

                        // The queue holds the channels whose guide is fetched one after another;
                        // poll takes the head.
                        channelQueue.addAll(channels);
                        // Shows the position over the total, e.g. 12 channels gives "( 1 / 12 )".
                        channelsCountText.setText("( 1 / " + channels.size() + " )");

                        if (channelAdapter2 == null) {
                            channelAdapter2 = new ChannelListAdapter(NormalLiveTvStalker.this);
                            if (channelList.getAdapter() instanceof CategoryChannelAdapter) {
                                channelList.invalidate();
                                // Detaching before attaching makes the list rebuild its rows from
                                // the new channels.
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

                        // Only the first category load after start auto-plays. The flag is cleared
                        // so later category changes do not start playback.
                        if (channels.size() > 0 && isAutoPlay) {
                            currentChannel = channels.get(0);
                            playingChannel = channels.get(0);
                            playChannel(channels.get(0));
                            isAutoPlay = false;
                        }

                        // poll gives null on an empty queue, which ends the run without a fetch.
                        ChannelDatum t = (ChannelDatum) channelQueue.poll();
                        if (t == null) return;
                        NormalLiveTvStalker.fetchQueuedEpg(NormalLiveTvStalker.this, t);
                    } else {
                        if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                            }

                            channels.clear();
                            channels.addAll(channelStore.getChannels(PortalUtils.cachedVersion));
                            channelQueue.clear();
                            channelQueue.addAll(channels);
                            // This count comes from the favourite id list, not from the channels
                            // just loaded.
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
                            // Favourites return here, so no guide fetch is started from the queue.
                            return;
                        } else if (categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                            if (!isFirstLoad) {
                                isFirstLoad = true;
                            }
                            channels.clear();
                            channels.addAll(channelStore2.loadChannelDatums(PortalUtils.cachedVersion));
                            // History auto-play looks for the last played channel by name,
                            // ignoring case.
                            if (isAutoPlay) {
                                isAutoPlay = false;
                                String channelNameToPlay = lastChannelStore.getChannelName();
                                if (channelNameToPlay != null) {
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getName().equalsIgnoreCase(channelNameToPlay)) {
                                            currentChannel = channels.get(i);
                                            // Move the last played channel to the top of the list
                                            if (channels.indexOf(currentChannel) != 0) {
                                                // Collections.swap exchanges the two entries. A
                                                // match at index 4 moves to 0, and the old first
                                                // channel moves to 4.
                                                Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            }
                                            playChannel(currentChannel);
                                            
                                            // The 100 ms delay lets the adapter set further down
                                            // in this run be attached before the row is selected.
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

                            ChannelDatum t = (ChannelDatum) channelQueue.poll();
                            if (t == null) return;
                            NormalLiveTvStalker.fetchQueuedEpg(NormalLiveTvStalker.this, t);
                        } else {
                            // Pending channel requests are cancelled so a late response for the
                            // previous category cannot fill the new list.
                            if (channelRequest != null) {
                                channelRequest.cancel();
                            }

                            PortalUtils.cancelAllRequests();

                            GenresJ g = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                            if (g != null) {
                                // The category's cached channels are dropped so refreshChannelInfo
                                // starts from an empty list.
                                g.getChannels().clear();
                                currentCategory = g;
                                // A censored category is emptied at once. The unlock prompt
                                // appears only while isFirstLoad is true; otherwise the refresh
                                // goes ahead without it.
                                if (g.censored == 1) {
                                    channels.clear();
                                    channelQueue.clear();
                                    if (channelAdapter != null && channelAdapter.genre != null) {
                                        channelAdapter.genre.getChannels().clear();
                                        channelAdapter.genre.setTotalItems(0);
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                    if (isFirstLoad) {
                                        promptUnlockGenre(g);
                                        return;
                                    }
                                } else {
                                    if (!isFirstLoad) {
                                        isFirstLoad = true;
                                    }
                                }
                                NormalLiveTvStalker.refreshChannelInfo(NormalLiveTvStalker.this, g);
                            }
                        }
                    }
                } else {

                    // Polling continues only while isFullScreen is false. Loading sets it to true,
                    // so each category change loads once.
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
     * True until the first channel has been auto-played.
     */
    public boolean isAutoPlay = true;
    public int selectedPosition = 0;

    public Vector<ChannelEPG.Program> programs = new Vector<>();
    /**
     * 12-hour time with a marker in the default locale, e.g. "09:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * A no-argument Handler is bound to the looper of the thread creating this screen.
     */
    public Handler handler = new Handler();
    
    // Retries the playing channel until the retry budget is used up, then shows the failure view.
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("channel_retries", String.valueOf(clickMode));

            // clickMode counts the remaining retries, starting at PortalUtils.maxRetries. With a
            // budget of 3, the channel is replayed three times before the failure view.
            if (clickMode > 0) {
                clickMode--;
                
                if (playingChannel != null) {
                    playChannel(playingChannel);

                    {
                        playerContainer.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        connectingText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.a();
                        // Clearing every pending post on handler also drops any queued retry.
                        handler.removeCallbacksAndMessages(null);

                        playerContainer.setVisibility(View.VISIBLE);
                        failText.setVisibility(View.VISIBLE);
                        connectingText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    };

    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    public Handler backgroundHandler = new Handler();

    // Loads the EPG of the selected and visible channels once key scrolling has stopped for 500 ms.
    public Runnable keyRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This is the same debounce as the category loader, keyed on lastKeyPressTime.
                // Setting bottomBarPending to true stops the 100 ms re-posting.
                if (SystemClock.uptimeMillis() - lastKeyPressTime > 500) {
                    bottomBarPending = true;
                    bannerView.setVisibility(View.GONE);

                    try {
                        // Any lastKeyAction other than keyDownAction takes the up branch,
                        // including the initial empty value.
                        if (lastKeyAction.equals(keyDownAction)) {
                            if (channelList == null) return;

                            int visibleItemOnList = channelList.getSelectedItemPosition();
                            // Below Android O (API 26) no guide is loaded while scrolling.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
                            // The down branch only bounds the position from above. The up branch
                            // below only bounds it from below.
                            if (channels == null || channels.isEmpty() || visibleItemOnList >= channels.size())
                                return;

                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            // With no active network getActiveNetworkInfo gives null, which counts
                            // as offline.
                            boolean connected = ni != null && ni.isConnected();
                            if (!connected) return;

                            channelQueue.clear();
                            // The bound is exclusive, so the last visible row is not queued. For
                            // example, first 5 and last 12 queues positions 5 to 11, which is
                            // seven channels.
                            for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {
                                channelQueue.add(channels.get(i));
                            }
                            showChannelEpg(channels.get(visibleItemOnList), timeFormat);
                        } else {
                            if (channelList == null) return;
                            int visibleItemOnList = channelList.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
                            if (channels == null || channels.isEmpty() || visibleItemOnList < 0)
                                return;

                            // In this branch the queue is cleared before the connectivity check,
                            // so being offline leaves it empty. The down branch keeps the old
                            // queue when offline.
                            channelQueue.clear();

                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            boolean connected = ni != null && ni.isConnected();
                            if (!connected) return;

                            for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {
                                channelQueue.add(channels.get(i));
                            }
                            showChannelEpg(channels.get(visibleItemOnList), timeFormat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!bottomBarPending) {
                        new Handler().postDelayed(keyRepeatRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean bottomBarPending;
    public long categoryShownAt;
    /**
     * The category shown first is index 3, so categoryNames needs at least four entries.
     */
    public int categoryIndex = 3;
    public GenresJ currentCategory;

    public long lastKeyPressTime;
    public ChannelDatum currentChannel = null;
    public ChannelDatum playingChannel = null;
    public RecentChannelStore lastChannelStore;
    public Dialog dialog;
    /**
     * The retry budget is taken once, when the screen is created.
     */
    public int clickMode = PortalUtils.maxRetries;

}
