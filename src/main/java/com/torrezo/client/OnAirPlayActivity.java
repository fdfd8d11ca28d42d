/*
 * Screen that lets the user search YouTube, browse saved history and favourites, and play a chosen
 * video. onCreate binds the layout's views into static fields shared with the listener, adapter
 * and callback classes, then fills the history and favourite rows from JSON lists that Gson keeps
 * in the default SharedPreferences. Searches and landing data go out as asynchronous Retrofit
 * calls whose callbacks receive the activity, and the selected video id arrives through a local
 * "video_id" broadcast. onKeyDown maps remote keys to the menu, Back handling and jumps to other
 * screens, a network receiver raises a reconnect dialog, and onDestroy releases the player, both
 * receivers and the home-key monitor.
 */
package com.torrezo.client;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;

import app.listeners.BlockageCheckCallback;
import app.listeners.DialogOkClickListener2;
import app.listeners.OnAirFocusListener;
import app.listeners.OnAirPlaySearchClickListener;
import app.listeners.PlayActivityExitListener;
import app.listeners.PlayerKeyListener;
import app.listeners.PlayerKeyListener2;
import app.listeners.PlayerReadyListener;
import app.listeners.SearchNameCallback;
import app.listeners.WifiSettingsClickListener10;
import app.listeners.YoutubeSearchCallback;
import app.adapters.OnAirFavouritesAdapter;
import app.adapters.OnAirPlayAdapter;
import app.adapters.OnAirVideoAdapter;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import app.api.ApiService;
import app.api.OnAirApi;
import app.keyboard.KeyboardDialog;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.torrezo.client.Models.Result;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fields are public, and the views, section name and player are static, so the listener, adapter
 * and callback classes given this activity can read and change them; the static views hold
 * whatever the most recent onCreate found.
 */
public class OnAirPlayActivity extends AppCompatActivity {

    public static HorizontalGridView youtubeListView;
    public static HorizontalGridView historyListView;
    public static HorizontalGridView favouriteListView;
    public OnAirPlayAdapter youtubeAdapter;
    public OnAirFavouritesAdapter favouriteAdapter;
    public OnAirVideoAdapter historyAdapter;
    public ArrayList<Result> historyList = new ArrayList<>();
    public static YouTubePlayerView youtubePlayerView;
    /**
     * Compared on Back against the youtube, history and favourite string resources to choose which
     * list gets focus; the empty starting value matches none of them.
     */
    public static String currentSection = "";
    public int pageNumber = 1;
    public boolean isLoading = false;

    public KeyboardDialog apiClient;
    public EditText searchView;

    /**
     * Replaced with a fresh empty list at the start of each search, before the request is queued.
     */
    public ArrayList<Result> searchResults;

    /**
     * Null until assigned; Back and onDestroy pause it only when it is non-null.
     */
    public static YouTubePlayer currentPlayer;
    /**
     * Set by videoIdReceiver from the broadcast extra and reset to empty when Back hides the
     * player view.
     */
    public String currentVideoId = "";
    public static Button favouriteBtn, removeFavouriteBtn, deleteBtn;
    public static RelativeLayout historyDialog;

    /**
     * Reads the JSON stored under "youtube_favourite" and parses it with the FavouriteListType
     * token. When nothing has been saved, the default empty string makes Gson return null, so
     * callers must check for null. Each call parses the preference again and returns a new list.
     */
    public final ArrayList<Result> loadFavourites() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = sharedPref.getString("youtube_favourite", "");
        Type type = new FavouriteListType().getType();
        ArrayList<Result> currentYear = gson.fromJson(json, type);
        return currentYear;
    }

    /**
     * Mirrors loadFavourites for the "youtube_history" entry and can likewise return null when
     * nothing is stored.
     */
    public final ArrayList<Result> loadHistory() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = sharedPref.getString("youtube_history", "");
        Type type = new HistoryListType().getType();
        ArrayList<Result> currentYear = gson.fromJson(json, type);
        return currentYear;
    }

    //receiver for video id
    public BroadcastReceiver videoIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intent.getStringExtra returns null when the extra is absent, so such a broadcast
            // leaves the id null rather than empty.
            currentVideoId = intent.getStringExtra("video_id");
        }
    };
    /**
     * Built by networkReceiver when connectivity drops and dismissed by it once any network
     * reports connected.
     */
    public Dialog networkDialog;
    /**
     * Every pending callback and message on this handler is removed in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Queues an asynchronous landing request against PortalUtils.apiBaseUrl; SearchNameCallback
     * receives the activity and handles the reply.
     */
    public static void fetchRemoteData(OnAirPlayActivity activity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class)
                .getLanding(PortalUtils.landingUrl)
                .enqueue(new SearchNameCallback(activity));
    }

    /**
     * Shows the loading dialog, resets searchResults and queues the YouTube search, which
     * YoutubeSearchCallback handles with the activity. Only exceptions thrown while building or
     * queuing the request land in the catch. That path logs the error, toasts its message and
     * dismisses the loading dialog here. Failures after enqueue reach the callback instead, as
     * Retrofit reports them there.
     */
    public static void search(OnAirPlayActivity activity, String query) {
        try {
            PortalUtils.showLoadingDialog(activity);
            activity.searchResults = new ArrayList<>();
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                    .searchYoutubeVideo(query)
                    .enqueue(new YoutubeSearchCallback(activity));
        } catch (Exception exception) {
            String error = exception.getMessage();
            Log.d("ONAIR_PLAY", "Exception: " + error);
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
            PortalUtils.dismissLoadingDialog();
        }
    }

    /**
     * Runs LocaleHelper.applyLocale on the incoming context before super stores it as the base
     * context, so that step must stay ahead of the super call.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.Holder holder = PortalUtils.holder;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Views are bound before updateHistoryList and updateFavouriteList run, because those read the
     * static historyListView and favouriteListView. On a first launch those fields are still null.
     * After the lists are filled it wires the search field, the player listeners, the home-key
     * monitor and both receivers, each of which onDestroy undoes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onair_play);

        RelativeLayout topRelativeLayout = findViewById(R.id.top_relative_layout);
        try {
            String imageName = SettingsStore.getLiveBg(this);
            // getIdentifier returns 0 when no drawable has that name; setBackgroundResource(0)
            // then removes the background instead of throwing.
            int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
            topRelativeLayout.setBackgroundResource(drawableResourceId);
        } catch (Exception exception) {
            exception.printStackTrace();
            String imageName = SettingsStore.getLiveBg(this);
            int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
            topRelativeLayout.setBackgroundResource(drawableResourceId);
        }

        searchView = findViewById(R.id.search_view);
        // Focus alone does not raise the soft keyboard. Together with the ALWAYS_HIDDEN window
        // mode set below, this keeps the system keyboard off screen.
        searchView.setShowSoftInputOnFocus(false);
        searchView.setOnKeyListener(new PlayerKeyListener(this));
        searchView.setOnFocusChangeListener(new OnAirFocusListener(this));

        youtubeListView = findViewById(R.id.youtube_list_view);
        historyListView = findViewById(R.id.history_list_view);
        favouriteListView = findViewById(R.id.favourite_list_view);
        LottieAnimationView animationView = findViewById(R.id.animationView);
        youtubePlayerView = findViewById(R.id.youtube_player_view);
        favouriteBtn = findViewById(R.id.favourite_btn);
        removeFavouriteBtn = findViewById(R.id.remove_favourite_btn);
        deleteBtn = findViewById(R.id.delete_btn);
        historyDialog = findViewById(R.id.history_dialog);

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        updateHistoryList();
        updateFavouriteList();

        // Initial focus goes to the search field, so key navigation starts there.
        searchView.requestFocus();
        searchView.setEnabled(true);

        YouTubeLifecycleHelper.attach(youtubePlayerView);
        youtubePlayerView.addYouTubePlayerListener(new PlayerReadyListener(this));
        // Set the onClickListener for the search_view
        searchView.setOnClickListener(new OnAirPlaySearchClickListener(this));

        youtubePlayerView.setOnKeyListener(new PlayerKeyListener2(this));

        //home key manager
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new PlayActivityExitListener(this));
        homeKeyMonitor.register();

        //register receivers for video ids and network changes
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(videoIdReceiver, new IntentFilter("video_id"));
        // The network receiver is registered on the activity context for wifi and connectivity
        // broadcasts. The video-id receiver above uses the local broadcast manager, so only
        // broadcasts sent within this app reach it. Both must be unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Checks menu, F4 and Back first, and Back always returns true so the event stops here. The
     * vendor codes and F-key shortcuts then open another screen and finish this one. Every key
     * except Back, including those that just navigated away, falls through to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {


        // KEYCODE_MENU matches on any action, while the configurable PortalUtils.menuKeyCode must
        // also be ACTION_DOWN; either opens the menu dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {

            PortalUtils.selectedMenuItem = getResources().getString(R.string.play_menu_item);
            PortalUtils.showMenuStyleDialog(OnAirPlayActivity.this);

            // The DNS check is only sent when a default network is connected. It carries the value
            // from PortalUtils.readMacAddress, and BlockageCheckCallback handles the answer.
            if (hasActiveNetwork()) {
                PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                        .checkDns(PortalUtils.readMacAddress(OnAirPlayActivity.this))
                        .enqueue(new BlockageCheckCallback(this));
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Back pauses playback first, whichever layer it then closes.
            if (currentPlayer != null)
                currentPlayer.pause();

            // Back closes one layer per press: first the history dialog, then a visible player,
            // and only then the exit path.
            if (historyDialog.getVisibility() == View.VISIBLE) {
                historyDialog.setVisibility(View.GONE);
                // Focus returns to the list named by currentSection. With any other section the
                // dialog is still hidden but focus stays where it was.
                if (currentSection.equals(getString(R.string.youtube))) {
                    youtubeListView.requestFocus();
                } else if (currentSection.equals(getString(R.string.history))) {
                    historyListView.requestFocus();
                } else if (currentSection.equals(getString(R.string.favourite))) {
                    favouriteListView.requestFocus();
                } else
                    return true;
            } else if (youtubePlayerView.getVisibility() == View.VISIBLE) {
                // Hiding the player also clears currentVideoId.
                youtubePlayerView.setVisibility(View.GONE);
                currentVideoId = "";
            } else {
                // Unregistered devices only get a toast, while registered ones get the exit
                // dialog.
                if (!SettingsStore.isRegistered(this)) {
                    Toast.makeText(this, getString(R.string.go_back_to_live_message), Toast.LENGTH_SHORT).show();
                } else
                    PortalUtils.showExitMoviesDialog(this);
            }
            return true;

        }

        // 10082 and 10088 are vendor-specific remote key codes
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        } else if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            // Portal type "Stalker", compared ignoring case, selects the Stalker series screens,
            // and any other type selects the M3u ones. The stored style picks normal, classic or
            // formal, and any other value falls back to the Premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(this, PremiumSeriesStalker.class);
                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            // Live TV follows the same split, but an unmatched style opens the Modern screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);

            } else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            // Movies mirror the series branch, again with Premium as the fallback for unmatched
            // styles.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);
                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            String radioStyle = SettingsStore.getRadioStyle(this);
            // Radio style is compared ignoring case; any style other than the normal one opens
            // RadioPlayerActivity.
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Reached for every key except Back, even after finish() has run above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on each wifi or connectivity broadcast. When any network reports connected, it
     * dismisses a showing dialog. Otherwise it builds and shows a new dialog unless one is already
     * showing, so repeated disconnect broadcasts do not stack dialogs. A dialog dismissed by the
     * user is replaced with a new instance on the next disconnect broadcast.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (isNetworkConnected(OnAirPlayActivity.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

            if (!isNetworkConnected(OnAirPlayActivity.this)) {
                try {
                    if (networkDialog == null || (networkDialog != null && !networkDialog.isShowing())) {
                        networkDialog = new Dialog(OnAirPlayActivity.this);
                        View networkView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        // Dialog requires requestWindowFeature before setContentView; called
                        // afterwards it throws, which would leave the dialog unshown.
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(networkView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        Button networkSettings = (Button) networkView.findViewById(R.id.dialog_network);
                        Button okButton = (Button) networkView.findViewById(R.id.dialog_ok);
                        // The user can cancel the dialog with Back. Both buttons get listeners
                        // that hold this activity.
                        networkDialog.setCancelable(true);
                        networkSettings.setOnClickListener(new WifiSettingsClickListener10(OnAirPlayActivity.this));
                        okButton.setOnClickListener(new DialogOkClickListener2(OnAirPlayActivity.this));
                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    };

    /**
     * Scans every network ConnectivityManager reports and returns true at the first one in
     * CONNECTED state. It returns false when the service is missing, the array is null or empty,
     * or none is connected. Any connected network counts here, whereas hasActiveNetwork looks only
     * at the default one.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null active network means there is no default network and gives false; otherwise the
     * result is its connected flag.
     */
    public final boolean hasActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Serialises the whole list and overwrites "youtube_favourite", the entry loadFavourites
     * reads. apply writes to disk asynchronously, but later reads from the same preferences see
     * the new value at once. A null list is stored as the JSON text "null", which loadFavourites
     * parses back to null.
     */
    public final void saveFavourites(ArrayList<Result> favouriteList) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favouriteList);
        editor.putString("youtube_favourite", json);
        editor.apply();
    }

    /**
     * Rebuilds the favourites adapter from freshly parsed preferences. Each loadFavourites call
     * parses again, so the list tested for emptiness and the one handed to the adapter are
     * separate objects. An empty list makes the row INVISIBLE, which keeps its layout space. When
     * nothing is stored (null), the row and its previous adapter are left as they were.
     */
    public final void updateFavouriteList() {
        if (loadFavourites() != null) {
            if (!loadFavourites().isEmpty()) {
                favouriteListView.setVisibility(View.VISIBLE);
            } else {
                favouriteListView.setVisibility(View.INVISIBLE);
            }
            favouriteAdapter = new OnAirFavouritesAdapter(this, loadFavourites());
            favouriteListView.setAdapter(favouriteAdapter);
            favouriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like updateFavouriteList, but the parsed list is also stored in historyList, and that
     * same instance is handed to the adapter. When nothing is stored, historyList keeps its
     * previous contents.
     */
    public final void updateHistoryList() {
        if (loadHistory() != null) {
            historyList = loadHistory();
            if (!loadHistory().isEmpty()) {
                historyListView.setVisibility(View.VISIBLE);
            } else {
                historyListView.setVisibility(View.INVISIBLE);
            }
            historyAdapter = new OnAirVideoAdapter(this, historyList);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes onCreate: removes all handler callbacks and messages (a null token matches every
     * one), pauses and releases the player, then unregisters both receivers and the home-key
     * monitor. All steps share one try block, so an exception in one skips the steps after it and
     * is caught here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacksAndMessages(null);
            if (currentPlayer != null)
                currentPlayer.pause();
            if (youtubePlayerView != null)
                youtubePlayerView.release();
            //unregister the receiver
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(videoIdReceiver);
            unregisterReceiver(networkReceiver);
            homeKeyMonitor.unregister();
        } catch (Exception exception) {
            String errorMessage = exception.getMessage();
        }
    }

    public float touchStartX;
    public float touchStartY;
    public float touchLastX;
    public float touchLastY;
}
