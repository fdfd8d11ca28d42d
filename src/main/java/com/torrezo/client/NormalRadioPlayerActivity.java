/*
 * Runs a radio screen that lists stations from either an M3U or a Stalker portal, plays the chosen
 * one through an ExoPlayer and keeps a favorites grid for each of those two portal types. onCreate
 * binds the views, starts a clock and the player, watches connectivity and, when online, fills the
 * channel grid: M3U channels come through M3uLoginHelper, Stalker channels through
 * loadStalkerPage, which requests one page after another until the reported total is reached. Both
 * channel lists live in static managers that onCreate clears, while favorites are read from a
 * local database into lists that back the favorite adapters. onKeyDown maps remote keys to menus,
 * other screens and favorite toggling, and onDestroy stops the self-rescheduling runnables and
 * releases the player.
 */
package com.torrezo.client;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.NormalRadioFavoriteListener;
import app.listeners.NormalRadioFavouriteLongClickListener;
import app.listeners.NormalRadioPlayerListener;
import app.listeners.RadioChannelClickListener2;
import app.listeners.RadioChannelItemClickListener;
import app.listeners.RadioFavoriteLongClickListener;
import app.listeners.RadioFavoriteLongClickListener3;
import app.listeners.RadioItemClickListener;
import app.listeners.RadioVisualizerSetup;
import app.listeners.RadioStationClickListener;
import app.listeners.DialogOkClickListener;
import app.listeners.WifiSettingsClickListener24;
import app.listeners.ProcessExitCallback;
import app.startup.HomeKeyMonitor;
import app.ui.adapters.RadioChannelAdapter;
import app.ui.adapters.RadioChannelsAdapter;
import app.category.RadioAdapter;
import app.db.M3uRadioDatabase;
import app.storage2.RadioDatabase;
import app.api.StalkerApi;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.util.ViewHelpers;
import com.bumptech.glide.Glide;

import com.chibde.visualizer.SquareBarVisualizer;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.RadioChannels;
import com.torrezo.client.Models.Stalker.Radio.Radio;
import com.torrezo.client.Models.Stalker.Radio.RadioDatum;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class NormalRadioPlayerActivity extends AppCompatActivity {

    public RadioChannels selectedChannel;
    public RadioDatum selectedDatum;
    public boolean isLoading=false;
    /**
     * Created with the activity on the main thread, so runnables posted here run on the UI thread;
     * ProgressRunnable reposts itself on it.
     */
    public Handler handler = new Handler();
    /**
     * Page numbers computed by the paging step in loadStalkerPage; finding a computed page already
     * here ends paging, so the same page is never requested twice.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    /**
     * The one instance that both play methods post; once running it keeps refreshing durationText
     * until destroyed is set.
     */
    public ProgressRunnable progressUpdater = new ProgressRunnable();
    /**
     * Null until the first disconnect; the receiver builds a new dialog only when none is showing,
     * so this code keeps at most one on screen.
     */
    public Dialog networkDialog;
    /**
     * Stalker favorites, refilled from stalkerDatabase after every toggle; positions in the
     * favorite grid index this list.
     */
    public ArrayList<RadioDatum> stalkerFavorites=new ArrayList<>();
    public RadioDatabase stalkerDatabase;
    public M3uRadioDatabase m3uDatabase;
    /**
     * M3U favorites, keyed in m3uDatabase by PortalUtils.portalUserId and refilled after every
     * toggle.
     */
    public Vector<RadioChannels> m3uFavorites=new Vector<>();
    public RadioChannelAdapter m3uChannelAdapter;
    public RadioChannelsAdapter favoriteRadioAdapter;
    /**
     * Stays null until a Stalker load ends; every ending of paging replaces it with a new adapter
     * over the whole static channel list.
     */
    public app.category.RadioChannelAdapter stalkerChannelAdapter;
    public RadioAdapter stalkerFavoriteAdapter;

    /**
     * Shows the player's position in durationText and reposts itself every second; an exception is
     * printed and skips the repost, which ends the loop.
     */
    class ProgressRunnable implements Runnable {

        @Override

        public void run() {
            try {
                SimpleExoPlayer mediaPlayer = NormalRadioPlayerActivity.this.player;

                if (mediaPlayer != null) {

                    long currentPosition = mediaPlayer.getCurrentPosition();

                    durationText.setText(formatDuration(currentPosition));
                }


                // Without this check the loop would keep posting after onDestroy has released the
                // player.
                if (!destroyed) {

                    handler.postDelayed(this, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Splits milliseconds into hours, minutes and seconds. Example: 3,725,000 ms gives hrs 1, min
     * 125,000/60,000 = 2 and sec 5,000/1,000 = 5; seconds below 10 take the "0" prefix, minutes
     * are never padded, and the hour part appears only when it is above zero.
     */
    public static String formatDuration(long durationMilis) {

        String timeInString = "";

        int hrs = (int) (durationMilis / (60 * 60 * 1000));

        int min = (int) ((durationMilis % (60 * 60 * 1000)) / (60 * 1000));

        int sec = (int) (((durationMilis % (60 * 60 * 1000)) % (60 * 1000)) / (1000));

        if (sec < 10) {
            timeInString = ViewHelpers.concatInt("0", sec);
        } else {
            timeInString =  ViewHelpers.concatInt("", sec);
        }
        timeInString = min + ":" + timeInString;
        if (hrs > 0) {
            timeInString = hrs + ":" + timeInString;
        }
        return timeInString;
    }

    /**
     * Redraws day, date and time and schedules itself again 20 seconds later, so a minute change
     * can show up to 20 seconds late; an exception is logged and ends the cycle.
     */
    class ClockRunnable implements Runnable {

        @Override
        public void run() {

            try {

                Calendar c = Calendar.getInstance();
                DateFormat selectedDayFormat = new SimpleDateFormat("EEEE");
                // Gives the day, a dot, the full month name with no space, then the year.
                DateFormat selectedDateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                DateFormat selectedTimeFormat = new SimpleDateFormat("HH:mm");
                String selectedDay = selectedDayFormat.format(c.getTime());
                String selectedDate = selectedDateFormat.format(c.getTime());
                String selectedTime = selectedTimeFormat.format(c.getTime());
                dayText.setText(selectedDay);
                dateText.setText(selectedDate);
                timeText.setText(selectedTime);

                if (!destroyed) {

                    // A new Handler built inside run uses the main looper, since this runnable is
                    // only ever posted to main-thread handlers.
                    new Handler().postDelayed(clockUpdater, 20000);
                }

            } catch (Exception e) {
                Log.d("Tomas", "Exception in setTime");
            }
        }
    }

    public SquareBarVisualizer leftVisualizer;
    public RelativeLayout loadingLayout;
    public ImageView loadingGif;

    /**
     * Shows the overlay and has Glide load the animated drawable into it again on every call.
     */
    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(R.drawable.loding_movies_live_tv)
                .into(loadingGif);
    }

    /**
     * Called on every way out of loadStalkerPage, including failures, so the overlay does not stay
     * up.
     */
    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
    }

    public SimpleExoPlayer player;
    public GridView  channelGrid;
    public TextView currentChannelText;
    public int selectedIndex;
    public TextView durationText;
    public static final int DEFAULT_CODE = 0;



    public TextView dayText;
    public TextView dateText;
    public TextView timeText;
    /**
     * Set in onDestroy; both runnables read it before reposting.
     */
    public boolean destroyed = false;
    public ClockRunnable clockUpdater = new ClockRunnable();
    public GridView favoriteGrid;
    public NetworkStateReceiver networkReceiver = new NetworkStateReceiver();
    public HomeKeyMonitor monitor;

    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts; on each one it either removes
     * the offline dialog or shows it.
     */
    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NormalRadioPlayerActivity activity = NormalRadioPlayerActivity.this;
            // Dismissal comes first, so a dialog from an earlier drop closes as soon as any
            // network reports connected.
            if (activity.isNetworkConnected(activity) && activity.networkDialog != null && activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
            if (!activity.isNetworkConnected(activity)) {
                try {
                    // Builds a new dialog only when none is showing, so repeated broadcasts while
                    // offline do not stack dialogs.
                    if (activity.networkDialog == null || !activity.networkDialog.isShowing()) {
                        activity.networkDialog = new Dialog(activity);
                        View view = activity.getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        activity.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        activity.networkDialog.setContentView(view);
                        try {
                            // A transparent window background lets the inflated layout supply the
                            // dialog's look; failure here only loses that styling.
                            activity.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = view.findViewById(R.id.dialog_network);
                        Button okButton = view.findViewById(R.id.dialog_ok);
                        // Cancelable, so the dialog can also be dismissed by back while still
                        // offline.
                        activity.networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener24(activity));
                        okButton.setOnClickListener(new DialogOkClickListener(activity));
                        try {
                            if (activity.networkDialog != null) {
                                activity.networkDialog.show();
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
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_normal_radio_player);
        this.channelGrid = (GridView) findViewById(R.id.chan_list);
        this.currentChannelText = (TextView) findViewById(R.id.current_radio_channel);
        this.favoriteGrid = (GridView) findViewById(R.id.radio_fav_chan_list);
        this.dateText = (TextView) findViewById(R.id.radio_date);
        this.dayText = (TextView) findViewById(R.id.radio_day);
        this.timeText = (TextView) findViewById(R.id.radio_time);
        this.leftVisualizer = (SquareBarVisualizer) findViewById(R.id.radio_left_gif);
        SquareBarVisualizer rightVisualizer = (SquareBarVisualizer) findViewById(R.id.radio_right_gif);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        this.loadingGif = (ImageView) findViewById(R.id.onair_loading_gif);
        this.durationText = (TextView) findViewById(R.id.duration);
        // Draws the clock at once so the texts are not blank for 20 seconds, then hands further
        // updates to ClockRunnable.
        try {
            Log.d("timeDate", "working");
            Calendar c = Calendar.getInstance();
            DateFormat selectedDayFormat = new SimpleDateFormat("EEEE");
            DateFormat selectedDateFormat = new SimpleDateFormat("dd.MMMM yyyy");
            DateFormat selectedTimeFormat = new SimpleDateFormat("HH:mm");
            String selectedDay = selectedDayFormat.format(c.getTime());
            String selectedDate = selectedDateFormat.format(c.getTime());
            String selectedTime = selectedTimeFormat.format(c.getTime());
            this.dayText.setText(selectedDay);
            this.dateText.setText(selectedDate);
            this.timeText.setText(selectedTime);
            new Handler().postDelayed(this.clockUpdater, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the player with an adaptive track selector and default buffering;
        // NormalRadioPlayerListener receives its events and RadioVisualizerSetup is attached as an
        // analytics listener.
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(selectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        this.player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        this.player.addListener(new  NormalRadioPlayerListener(this));
        RadioVisualizerSetup visualizerSetup = new RadioVisualizerSetup(this);

        this.player.addAnalyticsListener(visualizerSetup);
        // Paired with monitor.unregister in onDestroy.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new ProcessExitCallback(this));
        monitor.register();
        // Paired with unregisterReceiver in onDestroy.
        IntentFilter filters = new IntentFilter();
        filters.addAction("android.net.wifi.STATE_CHANGE");
        filters.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, filters);
        // Checks only the active network. When offline, a toast appears and neither grid gets an
        // adapter or listeners during this onCreate.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(this, "Make Sure Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // The comparison ignores case; a portal type other than m3u or Stalker leaves both
            // grids unfilled.
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                // The static list is cleared before the adapter wraps it, so channels from an
                // earlier visit are not shown; the loader then fills it and updates radioAdapter.
                M3uChannelManager.m3uRadioChannelsList.clear();
                RadioChannelAdapter radioAdapter;
                RadioChannelsAdapter radioChannelsAdapter;
                m3uDatabase=new M3uRadioDatabase(this);
                // Favorites for the current portal user are read before the favorite adapter is
                // built over the same vector.
                m3uFavorites.addAll(m3uDatabase.getChannels(PortalUtils.portalUserId));
                radioAdapter = new RadioChannelAdapter(this, M3uChannelManager.m3uRadioChannelsList);
                m3uChannelAdapter = radioAdapter;
                this.channelGrid.setAdapter(radioAdapter);
                M3uLoginHelper.loadRadioChannels(this,PortalUtils.stalkerDeviceId,PortalUtils.portalUserId,PortalUtils.stalkerSerial,radioAdapter);
                this.channelGrid.setOnItemClickListener(new RadioChannelItemClickListener(this));
                this.favoriteGrid.setOnItemClickListener(new RadioItemClickListener(this));
                radioChannelsAdapter = new RadioChannelsAdapter(m3uFavorites);
                favoriteRadioAdapter = radioChannelsAdapter;
                favoriteGrid.setAdapter(radioChannelsAdapter);

                favoriteGrid.setOnItemLongClickListener(new  NormalRadioFavoriteListener(this));
                channelGrid.setOnItemLongClickListener(new RadioFavoriteLongClickListener(this));


            }
            else if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                // Clears the static list and starts paging at page 1; the channel grid gets its
                // adapter only when paging ends. The request is asynchronous, so the database
                // setup below finishes before any response is handled.
                StalkerChannelManager.AllRadioChannels.clear();
                loadStalkerPage(1);
                channelGrid.setOnItemClickListener(new RadioChannelClickListener2(this));
                favoriteGrid.setOnItemClickListener(new RadioStationClickListener(this));
                stalkerDatabase = new RadioDatabase(this);
                // Stalker favorites are keyed by PortalUtils.cachedVersion, the same key the F10
                // toggle uses.
                stalkerFavorites.addAll(stalkerDatabase.getChannels(PortalUtils.cachedVersion));
                stalkerFavoriteAdapter=new RadioAdapter(stalkerFavorites);
                favoriteGrid.setAdapter(stalkerFavoriteAdapter);
                channelGrid.setOnItemLongClickListener(new RadioFavoriteLongClickListener3(this));
                favoriteGrid.setOnItemLongClickListener(new NormalRadioFavouriteLongClickListener(this));

            }

        }

        // Requested with request code 1000, whatever the network state or portal type.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 1000);

        }

    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here: the exit dialog replaces the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PortalUtils.showExitMoviesDialog(NormalRadioPlayerActivity.this);
            return true;
        }
        // The menu key opens the menu dialog on any action
        if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.radio_menu_item);
            PortalUtils.showMenuStyleDialog(this);
        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Saves classic as the radio style before switching, so the choice persists for the
            // next radio visit.
            SettingsStore.setRadioStyle(this, getResources().getString(R.string.radio_style_classic));
            Intent intent = new Intent(NormalRadioPlayerActivity.this, RadioPlayerActivity.class);
            startActivity(intent);
            finish();

        } else if(keyCode==KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN){
            PortalUtils.showNetworkSpeedDialog(this);
        } else if(keyCode==KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN){
            PortalUtils.reconnectSavedPortal(this);
        }

        // Key code 10082 and KEYCODE_SETTINGS both open SettingXIIActivity; 10088 opens it with a
        // "portal" extra holding the edit-groups string.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intentSettings = new Intent(NormalRadioPlayerActivity.this, SettingXIIActivity.class);
            startActivity(intentSettings);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intentSettings = new Intent(NormalRadioPlayerActivity.this, SettingXIIActivity.class);
            startActivity(intentSettings);
            finish();

        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intentSettings = new Intent(NormalRadioPlayerActivity.this, SettingXIIActivity.class);
            intentSettings.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intentSettings);
            finish();

        }

        // Opens the series screen that matches the portal type and the stored series style; a
        // style matching none of normal, classic or formal opens the Premium screen.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, NormalSeriesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicSeriesStalker.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, FormalSeriesStalker.class);

                } else {

                    intent = new Intent(NormalRadioPlayerActivity.this, PremiumSeriesStalker.class);

                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicSeriesM3u.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, NormalSeriesM3u.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, FormalSeriesM3u.class);

                } else {

                    intent = new Intent(NormalRadioPlayerActivity.this, PremiumSeriesM3u.class);

                }
            }
            startActivity(intent);
            finish();

        }

        // Opens the live TV screen for the portal and stored style, with Modern as the fallback;
        // every branch reaches the finish call below.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicLiveTvStalker.class);

                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {

                    intent = new Intent(NormalRadioPlayerActivity.this, NormalLiveTvStalker.class);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {

                    intent = new Intent(NormalRadioPlayerActivity.this, FormalLiveTvStalkerActivity.class);
                } else {

                    intent = new Intent(NormalRadioPlayerActivity.this, ModernLiveTvStalkerActivity.class);

                }

                startActivity(intent);
            } else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicLiveTvActivity.class);

                    startActivity(intent);
                    finish();
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {

                    intent = new Intent(NormalRadioPlayerActivity.this, NormalLiveTvActivity.class);
                    startActivity(intent);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {

                    intent = new Intent(NormalRadioPlayerActivity.this, FormalLiveTvActivity.class);
                    startActivity(intent);
                } else {

                    intent = new Intent(NormalRadioPlayerActivity.this, ModernLiveTvActivity.class);
                    startActivity(intent);

                }

            }
            finish();

        }

        // Opens the movie screen for the portal and stored movie style, falling back to the
        // Premium screen.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, NormalMoviesStalker.class);

                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicMoviesStalker.class);


                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, FormalMoviesStalker.class);


                } else {
                    intent = new Intent(NormalRadioPlayerActivity.this, PremiumMoviesStalker.class);


                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, NormalMoviesM3u.class);

                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalRadioPlayerActivity.this, FormalMoviesM3u.class);

                } else {

                    intent = new Intent(NormalRadioPlayerActivity.this, PremiumMoviesM3u.class);

                }
            }
            startActivity(intent);
            finish();

        }

        // Toggles the favorite state of the selected item, but only when one of the two grids has
        // focus.
        if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (channelGrid.hasFocus() || favoriteGrid.hasFocus()) {
                // Starts with the channel grid and switches to the favorite grid when the channel
                // grid lacks focus; the outer check guarantees one of the two has it.
                GridView PortalGridView=channelGrid;
                if(PortalGridView.hasFocus()){
                    PortalGridView=channelGrid;
                }else {
                    PortalGridView=favoriteGrid;
                }
                String message;
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                    // A selected item is required; with none, the position is -1 and the list
                    // lookup throws. The position indexes the list shown by the focused grid.
                    int selectedIndex =PortalGridView.getSelectedItemPosition();
                    RadioDatum selectedStalker = PortalGridView == favoriteGrid ? stalkerFavorites.get(selectedIndex) : StalkerChannelManager.AllRadioChannels.get(selectedIndex);
                    // The channel id is parsed as an int, so getId must be numeric text; the item
                    // is added when absent and removed when present.
                    if (!stalkerDatabase.containsChannel(Integer.parseInt(selectedStalker.getId()), PortalUtils.cachedVersion)) {
                        stalkerDatabase.addChannel(selectedStalker, PortalUtils.cachedVersion);

                    } else {
                        stalkerDatabase.removeChannel(selectedStalker, PortalUtils.cachedVersion);

                    }

                    // Refilled in place, so the list object handed to stalkerFavoriteAdapter in
                    // onCreate is the one that changes.
                    stalkerFavorites.clear();


                    stalkerFavorites.addAll(stalkerDatabase.getChannels(PortalUtils.cachedVersion));
                    // The channel adapter exists only once paging has ended, which is why only it
                    // is checked for null.
                    if (stalkerChannelAdapter != null) {
                        stalkerChannelAdapter.notifyDataSetChanged();
                    }
                    stalkerFavoriteAdapter.notifyDataSetChanged();

                } else {
                    int selectedIndex =PortalGridView.getSelectedItemPosition();
                    RadioChannels selectedM3u = PortalGridView == favoriteGrid ? m3uFavorites.get(selectedIndex) : M3uChannelManager.m3uRadioChannelsList.get(selectedIndex);


                    // M3U favorites are matched by stream id and portal user id; the toast reports
                    // which way the toggle went.
                    if (!m3uDatabase.containsChannel(selectedM3u.getStreamId(), PortalUtils.portalUserId)) {
                        m3uDatabase.addChannel(selectedM3u, PortalUtils.portalUserId);
                        message = "Added To Favorites.";

                    } else {
                        m3uDatabase.removeChannel(selectedM3u, PortalUtils.portalUserId);
                        message = "Removed From Favorites.";

                    }

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    m3uFavorites.clear();
                    m3uFavorites.addAll(m3uDatabase.getChannels(PortalUtils.portalUserId));
                    // Both adapters are told to redraw, because the selected item may sit in
                    // either grid.
                    m3uChannelAdapter.notifyDataSetChanged();
                    favoriteRadioAdapter.notifyDataSetChanged();

                }

            }
        }


        // Reached by every key but back, so keys handled above still get the default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onDestroy() {
        try {

            unregisterReceiver(networkReceiver);
            // Setting the flag stops both runnables at their next run.
            destroyed = true;
            player.release();
        } catch (Exception e) {e.printStackTrace();}
        super.onDestroy();
        monitor.unregister();


    }
    /**
     * Requests one page of Stalker radio channels and, from the response, either asks for the next
     * page or ends by hiding the overlay and building the channel adapter over
     * StalkerChannelManager.AllRadioChannels. Retrofit delivers the callbacks on the main thread.
     */
    public final void loadStalkerPage(int page) {
        try {
            showLoading();


            // The cookie carries the URL-encoded MAC, the serial built from it, a fixed language
            // and the URL-encoded default time zone id.
            String mCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getRadio(PortalUtils.stalkerBaseUrl + PortalUtils.radioListQuery, page, mCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<Radio>() {
                @Override
                public void onResponse(Call<Radio> call, Response<Radio> response) {

                    // A missing body or an unsuccessful status goes to the else below, which ends
                    // paging with the channels gathered so far.
                    if (response.body() != null && response.isSuccessful()) {
                        // Each datum is appended to the shared static list, whose size drives the
                        // next-page arithmetic.
                        for (RadioDatum movie : response.body().getJs().getData()) {
                            StalkerChannelManager.AddRadioChannel(movie);
                        }
                        // Pages hold 14 channels; keep requesting the next page until all are loaded
                        if (response.body().getJs().getTotalItems().intValue() > 14) {
                            // Example with totalItems 30: after page 1 the list holds 14, so page
                            // = 2, and 2 <= 30/14 + 1 = 3 requests it; after page 2 it holds 28,
                            // so page 3 is requested; after page 3 it holds 30, page again
                            // computes to 3, which loadedPages already holds, so paging ends.
                            int page = (StalkerChannelManager.AllRadioChannels.size() / 14) + 1;
                            Log.e("page", String.valueOf(page));
                            if (!loadedPages.contains(Integer.valueOf(page))) {
                                loadedPages.add(Integer.valueOf(page));
                                if (page <= (response.body().getJs().getTotalItems().intValue() / 14) + 1) {
                                    // Page 1 is the request that started the chain, so it is never
                                    // requested again from here.
                                    if (page > 1) {
                                        loadStalkerPage(page);
                                    }
                                } else {

                                    Log.e("pages_finished", "true");
                                    hideLoading();

                                    // Paging ends when the computed page is beyond the reported
                                    // total.
                                    stalkerChannelAdapter = new app.category.RadioChannelAdapter(NormalRadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
                                    channelGrid.setAdapter(stalkerChannelAdapter);
                                }
                            } else {
                                Log.e("pages_finished", "true");

                                hideLoading();

                                // Ends when the computed page was already requested.
                                stalkerChannelAdapter = new app.category.RadioChannelAdapter(NormalRadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
                                channelGrid.setAdapter(stalkerChannelAdapter);

                            }
                        } else {
                            // A total of 14 or fewer fits in the first page, so no further request
                            // is made.
                            Log.e("pages_finished", "true");

                            hideLoading();

                            stalkerChannelAdapter = new app.category.RadioChannelAdapter(NormalRadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);

                            channelGrid.setAdapter(stalkerChannelAdapter);

                        }
                    } else {
                        // Ends with whatever earlier pages added; the list may be empty.
                        hideLoading();
                        stalkerChannelAdapter = new app.category.RadioChannelAdapter(NormalRadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
                        channelGrid.setAdapter(stalkerChannelAdapter);
                    }
                }

                @Override
                public void onFailure(Call<Radio> call, Throwable t) {
                    // A failed request ends paging: the grid shows the channels of the earlier pages.
                    hideLoading();
                    stalkerChannelAdapter = new app.category.RadioChannelAdapter(NormalRadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
                    channelGrid.setAdapter(stalkerChannelAdapter);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request, e.g. from URL encoding or a null
            // base URL, hides the overlay but leaves the grid without a new adapter.
            hideLoading();

            e.printStackTrace();
        }
    }
    /**
     * Returns true as soon as any network the system reports is CONNECTED, not just the active
     * one; a null manager or list counts as offline.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the position display 100 ms later, stops any current stream, then prepares and starts
     * the chosen channel.
     */
    public static void playM3uChannel(NormalRadioPlayerActivity activity, RadioChannels selectedChannel) {
        new Handler().postDelayed(activity.progressUpdater,100);
        activity.currentChannelText.setText(selectedChannel.getName());
        if (activity.player.isPlaying()) {
            activity.player.stop();
        }
        // Joins the stored PortalUtils parts and the channel's stream id with slashes, in this
        // order.
        String url = PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + selectedChannel.getStreamId();

        // setPlayWhenReady starts playback as soon as the new source has buffered.
        activity.player.prepare(PortalUtils.createMediaSource2(activity, url));

        activity.player.setPlayWhenReady(true);


    }

    /**
     * Shows the station name and plays the station's command, either directly or through
     * PortalHelper when the station asks for a temporary link.
     */
    public static void playStalkerChannel(NormalRadioPlayerActivity activity, RadioDatum selectedDatum) {
        new Handler().postDelayed(activity.progressUpdater,100);
        activity.currentChannelText.setText(selectedDatum.getName());
        String liveUrl = selectedDatum.getCmd();
        int index = liveUrl.indexOf(" ");

        if (index > 0) {
            liveUrl = liveUrl.substring(index + 1);
        }
        // A use-http-tmp-link value of "1" in any case hands the station to
        // PortalHelper.playRadio, and the stripped URL is not used in that branch.
        if (selectedDatum.getUseHttpTmpLink() != null && selectedDatum.getUseHttpTmpLink().equalsIgnoreCase("1")) {
            PortalHelper.playRadio(activity, activity.player, selectedDatum);

        } else {
            // Stopping first makes prepare replace the running stream rather than start alongside
            // it.
            if (activity.player != null && activity.player.isPlaying()) {
                activity.player.stop();
            }
            activity.player.prepare(PortalUtils.createMediaSource2(activity, liveUrl));
            activity.player.setPlayWhenReady(true);
        }


    }
}
