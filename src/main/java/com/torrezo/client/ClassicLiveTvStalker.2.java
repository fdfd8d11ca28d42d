package com.torrezo.client;
import android.os.Handler;
import android.os.SystemClock;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.adapters.TrackAdapter;
import app.category.EpgProgramAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.tasks.LogoHideTask;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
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

public class ClassicLiveTvStalker extends e.d {
    /**
     * Cancelled before each portal genre load.
     */
    public ia.b_2<Channel> channelCall ;
    public RelativeLayout loadingLayout, channelInfoBar,overlayLayout;
    public LinearLayout controlsBar ;
    public TextView hourText,nextProgramText,bufferingText,badgeText,titleText,liveText,durationLabel,currentDurationText,channelNameText2,categoryText;
    public RelativeLayout bottomBar;
    public EpgProgramAdapter epgAdapter;
    public ProgressBar loadingSpinner ;
    public ImageView overlayImage;
    public SeekBar seekBar, progressSeekBar;
    public ImageView categoryIcon ;
    public TrackAdapter epgLoader;
    public EditText searchField;
    public EditText endMinsInput;
    public AppCompatButton nextButton,prevButton;
    public TextView descriptionText;
    public boolean isPaused;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    /**
     * Remaining retry attempts for the current channel, counted down by retryRunnable.
     */
    public int channelRetries = PortalUtils.maxRetries;
    public boolean destroyed = false;
    public ListView channelList,genreListView;
    public Vector<ChannelDatum> channels = new Vector<>();
    public ChannelDatum currentChannel2 = null ;
    public ChannelDatum currentChannel = null ;
    /**
     * FIFO of ChannelDatum mirroring channels. The loader polls its head to pick the channel whose
     * EPG is fetched.
     */
    public LinkedList downloadHistory = new LinkedList();
    public ChannelListAdapter channelAdapter2;
    public ChannelListAdapter2 channelAdapter;
    public LiveHistoryDb channelFilter;
    public ChannelDatabase channelController ;
    public RecentChannelStore historyRecorder;
    public GenresJ currentGenre;
    /**
     * Index into categoryNames. The loader reads categoryNames.get(categoryIndex), so it must stay
     * below that list's size.
     */
    public int categoryIndex=3;
    public boolean isLoadStopped;
    public CustomCategoriesDbHelper categoryStore;
    public CustomCategoryLiveChannelsDbHelper categoryIdStore;
    // Loads the selected category once input has been idle for 500 ms, otherwise re-checks later.
    public Runnable channelLoader = new Runnable() {
        @Override
        public final void run() {
            try {
                // Debounce: the load runs only after more than 500 ms with no input on the
                // uptimeMillis clock. Until then the loader reposts itself every 120 ms, so an
                // input at t=0 is loaded at the first check after t=500. isLoadStopped is set once
                // loading starts, so an idle check after that does not repost.
                if (SystemClock.uptimeMillis() - lastInputTime  > 500) {
                    isLoadStopped = true;

                    categoryIcon.setVisibility(View.GONE);
                    liveText.setText("");
                    descriptionText.setText("");
                    nextProgramText.setText("");
                    progressSeekBar.setProgress(0);
                    // Programmes of the previous channel are cleared before loading, so the EPG
                    // list never shows entries for a channel no longer listed.
                    epgPrograms.clear();
                    if (epgAdapter != null) {
                        epgAdapter.notifyDataSetChanged();
                    }
                    categoryText.setText(categoryNames.get(categoryIndex));
                    if (isLiveCategory(categoryNames.get(categoryIndex)))
                    {
                        if (!isLocked)
                        {
                            isLocked=true;

                        }
                        channels.clear();
                        downloadHistory.clear();
                        // get(0) expects exactly the matching custom category to exist. An empty
                        // result throws into the outer catch, which only logs it, leaving the list
                        // cleared.
                        CustomCategories category = categoryStore.findCategories(categoryNames.get(categoryIndex), "Live",
                                PortalUtils.portalType,PortalUtils.cachedVersion).get(0);
                        channels.addAll(categoryIdStore.getChannelDatums(PortalUtils.cachedVersion,String.valueOf(category.getId()),
                                PortalUtils.portalType));
                        downloadHistory.addAll(channels);




                        if (channelAdapter2==null){
                            channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                            if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                channelList.invalidate();
                                // Setting the adapter to null before reattaching it makes the
                                // ListView drop its rows and rebuild from channels, even when the
                                // same adapter instance is kept.
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }
                            else{
                                Toast.makeText(ClassicLiveTvStalker.this,"setting New Adapter...",Toast.LENGTH_SHORT).show();
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }



                        }
                        else {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter2);

                        }
                        channelAdapter2.notifyDataSetChanged();

                            // autoPlay is cleared after the first play, so later category switches
                            // only refill the list and never start playback themselves.
                            if(channels.size()>0){
                                if (autoPlay){
                                    currentChannel2 = channels.get(0);
                                    currentChannel = channels.get(0);
                                    playChannel(channels.get(0));
                                    autoPlay=false;

                                }
                            }

                            // poll() returns null on an empty queue, so an empty category returns
                            // here without any EPG request. Only the head channel's EPG is
                            // fetched.
                            ChannelDatum csv = (ChannelDatum) downloadHistory.poll();
                            if(csv == null) {
                                return;
                            }

                            updateChannelEpg(ClassicLiveTvStalker.this, csv);
                    }
                    else {
                        if(categoryNames.get(categoryIndex).
                                equalsIgnoreCase("History"))
                        {
                            if (!isLocked)
                            {
                                isLocked=true;

                            }
                            channels.clear();
                            channels.addAll(channelFilter.loadChannelDatums(PortalUtils.cachedVersion));
                            downloadHistory.clear();
                            downloadHistory.addAll(channels);

                            if (autoPlay) {
                                autoPlay=false;
                                String recentChannel = historyRecorder.getChannelName();
                                if (recentChannel != null) {
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getName().equalsIgnoreCase(recentChannel)) {
                                            currentChannel2 = channels.get(i);
                                            // Move the recent channel to the top of the list.
                                            if (channels.indexOf(currentChannel2)!=0){
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                            }
                                            playChannel(currentChannel2);
                                            // The selection is posted 100 ms later so that it runs
                                            // after the adapter below has been attached in this
                                            // same pass.
                                            new Handler().postDelayed(new Runnable() {
                                                public final void run() {
                                                    try {
                                                        channelList.setSelection(channels.indexOf(currentChannel2));
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                cancelLoading();
                                                            }
                                                        });
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }, 100);
                                        }

                                    }
                                }
                                else {
                                    // With no stored recent name, this expects a non-empty
                                    // history. On an empty one, get(0) throws into the outer
                                    // catch, and the adapter below is not reattached.
                                    currentChannel2 = channels.get(0);
                                    playChannel(channels.get(0));
                                    new Handler().postDelayed(new Runnable() {
                                        public final void run() {
                                            try {
                                                channelList.
                                                        setSelection(0);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cancelLoading();
                                                    }
                                                });
                                            }
                                            catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    }, 100);
                                }
                            }


                            if (channelAdapter2==null){
                                Log.e("in_else","in if condition");
                                channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }
                                else {
                                    channelList.setAdapter(channelAdapter2);
                                }



                            }
                            else {
                                Log.e("in_else","in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }

                            // Takes the head of the copy made before any swap.
                            ChannelDatum csv = (ChannelDatum) downloadHistory.poll();
                            if(csv == null){
                                return;
                            }
                            updateChannelEpg(ClassicLiveTvStalker.this, csv);

                        }
                        else if (categoryNames.get(categoryIndex).
                                equalsIgnoreCase("FAVORITE"))
                            {
                                if (!isLocked)
                                {
                                    isLocked=true;

                                }
                                channels.clear();
                                channels.addAll(channelController.getChannels(PortalUtils.cachedVersion));
                                downloadHistory.clear();
                                downloadHistory.addAll(channels);

                            if (channelAdapter2==null){
                                Log.e("in_else","in if condition");
                                channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }



                            }
                            else {
                                Log.e("in_else","in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }
                                if(channels.size()>0){
                                    if (autoPlay){
                                        currentChannel2 = channels.get(0);
                                        currentChannel = channels.get(0);
                                        playChannel(channels.get(0));
                                        // In favourites, the EPG is fetched only on the first
                                        // automatic play. Later visits to this category fetch none
                                        // here.
                                        ChannelDatum csv1 = (ChannelDatum) downloadHistory.poll();
                                        if(csv1 != null) {
                                            updateChannelEpg(ClassicLiveTvStalker.this, csv1);
                                        }

                                        autoPlay=false;
                                    }
                                }




                        }
                        else{
                            // Any pending channel request and all portal requests are cancelled
                            // first, so an older response cannot fill the list for the newly
                            // chosen genre.
                            if (channelCall!=null)
                                channelCall.cancel();


                                PortalUtils.cancelAllRequests();
                                final GenresJ genre = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                                if (genre != null) {
                                    // The genre's cached channels are emptied so that
                                    // loadGenreChannels fills it from the start.
                                    genre.getChannels().clear();
                                    currentGenre = genre;
                                    // For a censored genre, the list, the queue and the adapter's
                                    // genre are emptied first, so no channels from the previous
                                    // category stay visible behind the PIN dialog.
                                    if (genre.censored == 1) {
                                        channels.clear();
                                        downloadHistory.clear();

                                        if (channelAdapter != null && channelAdapter.genre != null) {
                                            channelAdapter.genre.getChannels().clear();
                                            channelAdapter.genre.setTotalItems(0);
                                            channelAdapter.notifyDataSetChanged();
                                        }
                                        // A locked adult category asks for the PIN first.
                                        if (isLocked) {
                                            showGroupUnlockDialog(genre);
                                        } else {
                                            loadGenreChannels(ClassicLiveTvStalker.this,genre);
                                        }
                                    } else {
                                        // Entering any non-adult category sets isLocked back to
                                        // true, so returning to an adult category asks for the PIN
                                        // again. The live, history and favourite branches do the
                                        // same.
                                        if (!isLocked) {
                                            isLocked = true;
                                        }

                                        loadGenreChannels(ClassicLiveTvStalker.this,genre);

                                    }
                                }
                        }
                    }

                } else if (!isLoadStopped) {
                    new Handler().postDelayed(channelLoader, 120);
                }
            } catch (Exception ex) {

                ex.printStackTrace();

            }
        }
    };
    public Handler handler = new Handler();
    /**
     * Must be written with SystemClock.uptimeMillis(), the clock the loader compares it against.
     */
    public long lastInputTime;

    // Retries the current channel until the retry budget is used up, then shows the error state.
    public Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.e("channel_retries", String.valueOf(channelRetries));
            // Each failure uses one attempt from a budget that starts at PortalUtils.maxRetries.
            // This runnable never resets it. With maxRetries = 3, the fourth call goes to the
            // error branch.
            if (channelRetries > 0) {
                channelRetries--;
                if (currentChannel != null)
                {
                    playChannel(currentChannel);
                    loadingLayout.setVisibility(View.VISIBLE);
                    badgeText.setVisibility(View.INVISIBLE);
                    loadingSpinner.setVisibility(View.INVISIBLE);
                    bufferingText.setVisibility(View.VISIBLE);

                }

            } else {
                runOnUiThread(new Runnable() {
                    public final void run() {
                        player.a();
                        // Clears every pending callback on this handler, so no queued retry or
                        // hide runs after the error state is shown.
                        handler.removeCallbacksAndMessages(null);
                        loadingLayout.setVisibility(View.VISIBLE);
                        badgeText.setVisibility(View.VISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        loadingSpinner.setVisibility(View.INVISIBLE);

                    }
                });
            }
        }
    };

    /**
     * True until the first category load starts a channel, after which loads only refresh the
     * list.
     */
    public boolean autoPlay=true;
    public int selectedIndex=0;
    public Vector<ChannelEPG.Program> epgPrograms = new Vector<>();
    /**
     * 12-hour clock with marker, e.g. 14:05 is shown as "02:05 PM" in an English locale. The
     * instance is shared, so use it from one thread.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler progressHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks  = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks  = new ArrayList<>();
    public ArrayList<ExoTrackClass> bitrateTracks  = new ArrayList<>();
    public Vector<Integer> aspectRatioIds  = new Vector<>();
    public Vector<AspectRatio> aspectRatios  = new Vector<>();

    public boolean controlsVisible = true;



    public String positionText = "";
    public String durationText = "";
    // Refreshes the position, duration and seek bar every 500 ms.
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                if (player != null) {
                    long total = player.getDuration();
                    long position = player.getCurrentPosition();

                    // A negative duration is shown and used as 0, both for the label and for the
                    // seek bar percentage.
                    if (player.getDuration() < 0) {
                        total = 0;
                    }
                    positionText = PortalUtils.formatDuration(position);
                    durationText = PortalUtils.formatDuration(total);
                    durationLabel.setText("" + durationText);
                    currentDurationText.setText("" + positionText);
                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    int prog = PortalUtils.calculatePercentage(position, total);
                    seekBar.setProgress(prog);
                }
                // Reposts every 500 ms until destroyed is set. An exception earlier in the body
                // skips this repost and stops further updates.
                if (!destroyed ) {
                    progressHandler.postDelayed(this, 500);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {
            // Does nothing while the player is null, so controls stay visible before playback
            // starts.
            if (player != null && player.j()) {
                {
                    overlayLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    controlsBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Starts true, so a censored genre asks for the PIN until isLocked is cleared.
     */
    public boolean isLocked=true;
    public boolean isPaused2 = false;
    public p3.k0_2 player;
    public boolean isFetchingPage = false;
    public ArrayList<Integer> channelNumbers = new ArrayList<>();
    public boolean isPlayerReady = false;
    public ArrayList<CustomCategories> categories = new ArrayList<>();
    public Vector<String> lockedChannelNames = new Vector<>();
    public ArrayList epgEntries = new ArrayList();
    /**
     * 24-hour form, e.g. "2024-01-31 14:05:00" for that instant.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Handler hideHandler = new Handler();
    public LogoHideTask hideRunnable = new LogoHideTask(3, this);

    public boolean isInitialized=false;
    public boolean autoSelectFirst = true;
    public ArrayList<String> adultCategories =new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> channelNames = new ArrayList<>();

    public boolean fullscreenMode = false;
}
