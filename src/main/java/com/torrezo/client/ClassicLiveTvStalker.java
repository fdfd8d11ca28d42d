package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.listeners.ClassicLiveTvStalkerRunnable;
import app.listeners.OkClickListener;
import app.listeners.WifiSettingsClickListener26;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.category.EpgProgramAdapter;
import app.ui.adapters.CategoryIconAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.settings.PortalUtils;

public class ClassicLiveTvStalker extends e.d {
    /**
     * Twelve-hour pattern with an AM/PM marker, so 14:05 formats as "02:05 PM"; previewUpdater
     * passes it to loadChannelEpg.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public static final int REQUEST_CODE;
    public ImageView backgroundImage;
    public ImageView backgroundImage2;
    public ImageView channelLogo;
    public RelativeLayout titlePanel;
    public d5.c_2 cacheDataSource;
    public TextView hourText;
    public SeekBar progressSeekBar;
    public TrackAdapter trackAdapter;
    public TextView minuteText;
    public boolean isPaused;
    public EditText searchField;
    public EditText nameSearchField;
    public EditText endHourInput;
    public RelativeLayout controlsLayout;
    public EditText endMinsInput;
    public RelativeLayout channelListLayout;
    public RelativeLayout channelInfoLayout;
    public AppCompatButton actionButton;
    public ImageView arrowUpImage;
    public ImageView overlayImage;
    public ImageView iconView;
    public CustomCategoriesDbHelper customCategoriesDbHelper;
    public RelativeLayout groupLayout;
    public TextView channelNameText;
    public ImageView previewImage;
    public RelativeLayout epgPanel;
    public TextView programNameText;
    public Handler workerHandler;
    public ProgressBar progressBar;
    public CategoryStore2 categoryStore;
    public ClassicLiveTvStalkerRunnable stalkerRunnable;
    public RelativeLayout loadingLayout;
    public ImageView loadingScreen;
    public ChannelListAdapter channelAdapter;
    public PlayerView playerView;
    public p3.k0_2 player;
    public CategoryIconAdapter categoryAdapter;
    public String currentUrl;
    public GenresJ currentGenre;
    public ia.b_2<Channel> channelCall;
    public CustomCategoryLiveChannelsDbHelper customCategoryChannelsDbHelper;
    public long lastUpdateTime;
    public LiveHistoryDb liveHistoryDb;
    public long lastKeyTime;
    public LockedChannelsStore lockedChannelsStore;
    public Dialog pinDialog;
    public boolean previewLoaded;
    public RecentChannelStore recentChannelStore;
    public LinearLayout buttonsLayout;
    public ChannelDatabase channelDatabase;
    public TextView previousTime;
    public TextView nextTime;
    public boolean isSearchActive;
    public TextView channelNameText2;
    public TextView programTimingText;
    public Dialog networkDialog;
    public TextView nextProgramTimingText;
    public TextView titleText;
    public TextView badgeText;
    public TextView durationText;
    public ImageView categoryIcon;
    public TextView bufferingText;
    public ImageView recordIcon;
    public TextView dayText;
    public ImageView archiveIcon;
    public TextView dateText;
    public RelativeLayout bufferingLayout;
    public TextView clockText;
    public ProgressBar epgProgressBar;
    public EpgTableDatum currentProgram;
    public TextView currentDurationText;
    public SeekBar seekBar;
    public TextView remainingTimeText;
    public AppCompatButton replayButton;
    public TextView liveProgramNameText;
    public AppCompatButton okButton;
    public ImageView ratioImage;
    public AppCompatButton cancelButton;
    public EpgListAdapter epgListAdapter;
    public ImageView brightnessImage;
    public EpgProgramAdapter epgProgramAdapter;
    public TextView interHour;
    public TextView interMin;
    public RelativeLayout channelInfoBar;
    public RelativeLayout controlsBar;
    public GenresJ channelGenre;
    public AspectRatioAdapter aspectRatioAdapter;
    public ListView channelList;
    public TrackAdapter2 trackAdapter2;
    public ListView genreListView;
    public ListView groupList;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    /**
     * Compared against keyDownAction to choose which bound of the selected position is checked;
     * any other value, including this initial empty one, takes the other branch.
     */
    public String lastKeyAction = "";
    public Handler uiHandler = new Handler();
    // Shows day, date and time, refreshing every 20 seconds until loading is stopped.
    public Runnable dateUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar instance = Calendar.getInstance();
                DateFormat format = new SimpleDateFormat("EEEE");
                DateFormat format1 = new SimpleDateFormat("dd.MMMM yyyy");
                // Twenty-four-hour clock, unlike timeFormat.
                DateFormat format2 = new SimpleDateFormat("HH:mm");
                ClassicLiveTvStalker.this.dayText.setText(format.format(instance.getTime()));
                ClassicLiveTvStalker.this.dateText.setText(format1.format(instance.getTime()));
                ClassicLiveTvStalker.this.clockText.setText(format2.format(instance.getTime()));
                if (!ClassicLiveTvStalker.this.isLoadStopped) {
                    // The repost happens only when the body finishes, so an exception above ends
                    // the 20-second refresh chain. The new Handler binds to the looper of the
                    // thread running this.
                    new Handler().postDelayed(ClassicLiveTvStalker.this.dateUpdater, 20000L);
                }
            } catch (Exception e) {
                Log.d("Tavo", "Exception in setTime");
            }
        }
    };
    // Once key presses have settled for 500 ms, remembers the visible channels and loads the EPG
    // of the selected one; otherwise checks again after 100 ms.
    public Runnable previewUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
                // Loads only when more than 500 ms have passed since lastKeyTime; with a key at
                // 1000 ms, a run at 1400 ms reposts and a run at 1600 ms loads.
                if (uptimeMillis - stalker.lastKeyTime > 500L) {
                    int connectedFlag = 1;
                    // Set before any of the checks below, so an early return still ends the 100 ms
                    // polling.
                    stalker.previewLoaded = true;
                    // 8 is View.GONE.
                    stalker.previewImage.setVisibility(8);
                    try {
                        ClassicLiveTvStalker stalker1 = ClassicLiveTvStalker.this;
                        ClassicLiveTvStalker stalker2;
                        Object selected;
                        // Both branches collect the visible channels and pick the selected one.
                        // The down branch rejects positions at or past the end of channels, and
                        // the other rejects negative ones such as ListView.INVALID_POSITION (-1).
                        if (stalker1.lastKeyAction.equals(stalker1.keyDownAction)) {
                            AdapterView listView = ClassicLiveTvStalker.this.channelList;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            // Below API 26 this returns after previewLoaded is set, so no EPG is
                            // loaded there.
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = ClassicLiveTvStalker.this.channels;
                            if (channelVector == null || channelVector.isEmpty()
                                    || selectedItemPosition >= ClassicLiveTvStalker.this.channels.size()) {
                                return;
                            }
                            // "connectivity" is Context.CONNECTIVITY_SERVICE. Without an active,
                            // connected network this returns before visibleChannels is touched.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ClassicLiveTvStalker.this.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected() ? 0 : connectedFlag) == 0) {
                                return;
                            }
                            // Rebuilt from the first visible row up to, but not including, the
                            // last visible row; with rows 10 to 16 on screen, channels 10 to 15
                            // are added.
                            ClassicLiveTvStalker.this.visibleChannels.clear();
                            for (int firstVisiblePosition = ClassicLiveTvStalker.this.channelList.getFirstVisiblePosition(); firstVisiblePosition
                                    < ClassicLiveTvStalker.this.channelList.getLastVisiblePosition(); firstVisiblePosition++) {
                                ClassicLiveTvStalker stalker3 = ClassicLiveTvStalker.this;
                                // List positions index straight into channels, so the adapter's
                                // row order must match that vector.
                                stalker3.visibleChannels.add(stalker3.channels.get(firstVisiblePosition));
                            }
                            stalker2 = ClassicLiveTvStalker.this;
                            selected = stalker2.channels.get(selectedItemPosition);
                        } else {
                            AdapterView listView = ClassicLiveTvStalker.this.channelList;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = ClassicLiveTvStalker.this.channels;
                            if (channelVector == null || channelVector.isEmpty() || selectedItemPosition < 0) {
                                return;
                            }
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ClassicLiveTvStalker.this.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected() ? 0 : connectedFlag) == 0) {
                                return;
                            }
                            ClassicLiveTvStalker.this.visibleChannels.clear();
                            for (int firstVisiblePosition = ClassicLiveTvStalker.this.channelList.getFirstVisiblePosition(); firstVisiblePosition
                                    < ClassicLiveTvStalker.this.channelList.getLastVisiblePosition(); firstVisiblePosition++) {
                                ClassicLiveTvStalker stalker3 = ClassicLiveTvStalker.this;
                                stalker3.visibleChannels.add(stalker3.channels.get(firstVisiblePosition));
                            }
                            stalker2 = ClassicLiveTvStalker.this;
                            selected = stalker2.channels.get(selectedItemPosition);
                        }
                        stalker2.loadChannelEpg((ChannelDatum) selected, stalker2.timeFormat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!stalker.previewLoaded) {
                    new Handler().postDelayed(ClassicLiveTvStalker.this.previewUpdater, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Shows the zero-padded hour and minute, refreshing every 20 seconds until loading is stopped.
    public Runnable clockUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar instance = Calendar.getInstance();
                // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so the hour runs from 0
                // to 23.
                int hour = instance.get(11);
                int minute = instance.get(12);
                int length = String.valueOf(hour).length();
                int length1 = String.valueOf(minute).length();
                TextView view;
                StringBuilder builder;
                // Single digits get a leading zero, so 9 shows as "09" and 23 stays "23".
                if (length == 1) {
                    view = ClassicLiveTvStalker.this.hourText;
                    builder = new StringBuilder();
                    builder.append("0");
                    builder.append(hour);
                } else {
                    view = ClassicLiveTvStalker.this.hourText;
                    builder = new StringBuilder();
                    builder.append(hour);
                    builder.append("");
                }
                view.setText(builder.toString());
                TextView view1;
                StringBuilder builder1;
                if (length1 == 1) {
                    view1 = ClassicLiveTvStalker.this.minuteText;
                    builder1 = new StringBuilder();
                    builder1.append("0");
                    builder1.append(minute);
                } else {
                    view1 = ClassicLiveTvStalker.this.minuteText;
                    builder1 = new StringBuilder();
                    builder1.append(minute);
                    builder1.append("");
                }
                view1.setText(builder1.toString());
                if (!ClassicLiveTvStalker.this.isLoadStopped) {
                    new Handler().postDelayed(ClassicLiveTvStalker.this.clockUpdater, 20000L);
                }
            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    // Hides the network dialog when the connection is back and shows it when it is lost.
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            // Each half calls isNetworkAvailable on its own, so a broadcast dismisses or shows the
            // dialog based on the result of that call.
            if (stalker.isNetworkAvailable(stalker)) {
                Dialog dialog = ClassicLiveTvStalker.this.networkDialog;
                if (dialog != null && dialog.isShowing()) {
                    ClassicLiveTvStalker.this.networkDialog.dismiss();
                }
            }
            ClassicLiveTvStalker stalker1 = ClassicLiveTvStalker.this;
            if (!stalker1.isNetworkAvailable(stalker1)) {
                ClassicLiveTvStalker stalker2 = ClassicLiveTvStalker.this;
                try {
                    Dialog dialog = stalker2.networkDialog;
                    // A new dialog is built only when none is showing, so repeated loss broadcasts
                    // do not stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        stalker2.networkDialog = new Dialog(stalker2);
                        View view = stalker2.getLayoutInflater()
                                .inflate(com.torrezo.client.R.layout.channel_network_dialog, null);
                        // 1 is Window.FEATURE_NO_TITLE; it must be requested before
                        // setContentView, or the platform throws.
                        stalker2.networkDialog.requestWindowFeature(1);
                        stalker2.networkDialog.setContentView(view);
                        try {
                            // A failure here is printed and the dialog is still set up and shown.
                            stalker2.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        View networkButton = (AppCompatButton) view.findViewById(com.torrezo.client.R.id.dialog_network);
                        View okButtonView = (AppCompatButton) view.findViewById(com.torrezo.client.R.id.dialog_ok);
                        // Lets the back key dismiss the dialog as well as the OK button.
                        stalker2.networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener26(stalker2));
                        okButtonView.setOnClickListener(new OkClickListener(stalker2));
                        try {
                            Dialog shownDialog = stalker2.networkDialog;
                            if (shownDialog != null) {
                                shownDialog.show();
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
    /**
     * The vector that channelList positions and previewUpdater's indexes refer to.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> allChannels = new Vector<>();
    public int index = 0;
    public boolean audioChangeWithUp = true;
    public ChannelDatum currentChannel = null;
    public ChannelDatum previousChannel = null;
    public int channelPosition = PortalUtils.channelPosition;
    /**
     * Once true, dateUpdater and clockUpdater stop reposting after their next run.
     */
    public boolean isLoadStopped = false;
    /**
     * Filled with ChannelDatum entries by previewUpdater, and cleared and refilled on each load.
     */
    public LinkedList visibleChannels = new LinkedList<>();
    public boolean isGroupMode = false;
    public boolean isReversed = false;
    public boolean isMenuOpen = false;
    public boolean fullscreen = false;
    public int retryCount = 3;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
}
