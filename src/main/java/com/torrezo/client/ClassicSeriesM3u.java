/*
 * Hosts a TV-style series browser for M3U portals. It places a browse fragment in a container,
 * shows a detail pane with seasons, favourite and watch-later buttons, and routes remote-control
 * keys to other screens. onCreate wires the views, adds the fragment, shows a loading overlay,
 * posts a timeout task, and registers a network receiver and a home-key monitor before attaching a
 * YouTube trailer view. The play and favourite buttons and the down-key paging all read the
 * fragment's parsed details, selected series and category queue. hideLoadingScreen and onDestroy
 * both cancel the timeout, and onDestroy also unregisters the receivers.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.SeasonInfo;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Iterator;

import app.ui.SeriesBrowseFragment;
import app.listeners.CheckBlockageCallback;
import app.listeners.ClassicSeriesRefreshRunnable;
import app.listeners.ClassicWifiClickListener;
import app.listeners.ConnectionCallback;
import app.listeners.DialogOkClickListener8;
import app.startup.HomeKeyMonitor;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.api.OnAirApi;
import app.util.ViewHelpers;

import org.json.JSONObject;

public class ClassicSeriesM3u extends FragmentActivity {
    /**
     * Static, so every instance of this activity shares these three buttons; each onCreate
     * reassigns them to the views of the newest layout.
     */
    public static AppCompatButton playButton;
    public static AppCompatButton favouriteButton;

    public static AppCompatButton watchLaterButton;
    public RelativeLayout onairLoadingLayout;
    public LinearLayout topStrip;
    public FrameLayout fragmentContainer;
    public ImageView bannerImage;
    public ImageView sampleContentImage;
    public ImageView titleLogo;
    public ImageView durationIcon, tmdbIcon;
    public TextView durationText, movieName, tagLine, movieInfo, imgRating, description, year;
    public LinearLayout detailLayout, ratingLengthYearAgeLayout;

    /**
     * Video id handed to loadVideo by volumeRunnable; it stays empty until something assigns it.
     */
    public String currentUrl = "";


    /**
     * onCreate posts loadingTimeoutTask on this handler after PortalUtils.readTimeoutMs, and
     * hideLoadingScreen and onDestroy remove it, so it only runs if neither of them was called
     * before the delay ended.
     */
    public Handler delayHandler;
    public ClassicSeriesRefreshRunnable loadingTimeoutTask;
    /**
     * Kept so the receiver can tell whether a no-network dialog is already on screen and can
     * dismiss it when a connection returns.
     */
    public Dialog networkDialog;
    public int pollInterval = 5000;
    public Handler handler = new Handler();
    /**
     * Null until the player view reports onReady; volumeRunnable checks it so a trailer is only
     * loaded once the player exists.
     */
    public YouTubePlayer youtubePlayer;
    public YouTubePlayerView youtubePlayerView;

    /**
     * Starts the trailer only when the autostart setting equals the enable string and the player
     * is ready. It shows the player view, loads currentUrl from second 0, and sets volume to 100
     * if the trailer volume setting equals the on string, else to 0. The work goes through
     * runOnUiThread, so this runnable can be run from any thread.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Run on UI thread
            runOnUiThread(() -> {
                // Get the trailer autostart setting
                String autostart = SettingsStore.getTrailerAutostart(getApplicationContext());

                // Check if autostart is enabled
                if (autostart.equals(getString(R.string.enable))) {
                    // Confirm youtubePlayer is initialized
                    if (youtubePlayer != null) {
                        // Make the YouTube player view visible
                        youtubePlayerView.setVisibility(View.VISIBLE);

                        // Cue the video from the start
                        youtubePlayer.loadVideo(currentUrl, 0.0f);

                        // Get volume setting and adjust accordingly (100 when on, else muted)
                        String vol = SettingsStore.getTrailerVol(getApplicationContext());
                        youtubePlayer.setVolume(vol.equals(getString(R.string.on)) ? 100 : 0);
                    }
                }
            });
        }
    };

    /**
     * Handles the Wi-Fi and connectivity broadcasts registered in onCreate. A connected state
     * dismisses a showing dialog. With no connection, a new dialog is built and shown unless one
     * is already visible, so repeated broadcasts while offline do not stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(ClassicSeriesM3u.this) && networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            if (!isNetworkConnected(ClassicSeriesM3u.this)) {
                // Show the network dialog unless it is already showing
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        // A fresh dialog is built each time, replacing the reference to any
                        // earlier dialog that is no longer showing.
                        networkDialog = new Dialog(ClassicSeriesM3u.this);
                        View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(view);
                        try {
                            // Clears the window background so only the inflated layout is drawn;
                            // if this throws, the exception is logged and setup continues.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = view.findViewById(R.id.dialog_network);
                        Button okButton = view.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new ClassicWifiClickListener(ClassicSeriesM3u.this));
                        okButton.setOnClickListener(new DialogOkClickListener8(ClassicSeriesM3u.this));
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


    /**
     * Created in onCreate and kept in a field because the buttons, key handling and onResume all
     * read its state.
     */
    public SeriesBrowseFragment seriesFragment;
    /**
     * Registered in onCreate with a ConnectionCallback for this activity, and unregistered at the
     * end of onDestroy.
     */
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Listeners set here read seriesFragment only when they fire. The field is assigned further
     * down in this method, before any click or key can arrive.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_m3useriesactivity);

        detailLayout = findViewById(R.id.detail_layout);

        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);

        // Rebuilds fragment.seasons from the details response, then opens the detail screen. Keys
        // of the episodes object are numbered 1, 2 and so on in iterator order, each with its
        // episode count and a label. For episodes {"1":[a,b,c],"2":[d]}, with the iterator
        // yielding "1" then "2", this gives SeasonInfo(1, 3, "Season 1") and SeasonInfo(2, 1,
        // "Season 2").
        playButton.setOnClickListener(v -> {
            // Build the season list from the series episodes
            SeriesBrowseFragment fragment = seriesFragment;
            try {
                fragment.seasons.clear();
                JSONObject seriesInfo = new JSONObject(fragment.detailsResponse);
                // getJSONArray throws when the response has no seasons array. That jumps to the
                // catch with the list already cleared, so the detail screen then receives an empty
                // season list.
                seriesInfo.getJSONArray("seasons");
                JSONObject episodes = seriesInfo.getJSONObject("episodes");
                if (fragment.seasons.size() == 0) {
                    int seasonNumber = 0;
                    Iterator<String> keys = episodes.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        fragment.seasons.add(new SeasonInfo(++seasonNumber, episodes.getJSONArray(key).length(), "Season " + key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Start the new activity
            Intent intent = new Intent(this, ClassicSeriesDetail.class);
            intent.putExtra("selectedCategory", seriesFragment.selectedCatName);
            intent.putExtra("selected_series", seriesFragment.selectedSeries);
            intent.putExtra("season_info", seriesFragment.seasons);
            intent.putExtra("seasons", seriesFragment.seasonsJson);
            startActivity(intent);
        });

        watchLaterButton.setOnKeyListener(new HideButtonsKeyListener());

        // Toggles the selected series in the favourites store for the current portal user,
        // checking membership by the series id as a string. The button text is switched to match
        // the new state.
        favouriteButton.setOnClickListener(v -> {
            if (seriesFragment.favSeriesDb
                    .contains(String.valueOf(seriesFragment.selectedSeries.getSeriesId()), PortalUtils.portalUserId)) {
                seriesFragment.favSeriesDb.remove(seriesFragment.selectedSeries,
                        PortalUtils.portalUserId);
                favouriteButton.setText(getString(R.string.add_to_my_collection));
            } else {
                seriesFragment.favSeriesDb.add(
                        seriesFragment.selectedSeries,
                        PortalUtils.portalUserId);
                favouriteButton.setText(getString(R.string.remove_from_fvrt));

            }

        });
        // All three buttons are made focusable so a remote's D-pad can move between them.
        playButton.setFocusable(true);
        favouriteButton.setFocusable(true);
        watchLaterButton.setFocusable(true);
        // The play button opens the season list here, so it is labelled with the seasons string.
        playButton.setText(getString(R.string.seasons));

        tmdbIcon = findViewById(R.id.tmdb_icon);
        ratingLengthYearAgeLayout = findViewById(R.id.rating_length_year_age_layout);
        movieName = findViewById(R.id.movieName);
        ProgressBar progressBar = findViewById(R.id.main_loading);


        imgRating = findViewById(R.id.img_rating);
        movieInfo = findViewById(R.id.movie_info);
        durationIcon = findViewById(R.id.duration_icon);
        ImageView rated = findViewById(R.id.genres_icon);
        // The duration and genre icons start hidden; the duration icon is given the seasons image
        // below while still hidden.
        durationIcon.setVisibility(View.INVISIBLE);
        rated.setVisibility(View.INVISIBLE);

        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        sampleContentImage = findViewById(R.id.sample_content_img);

        description = findViewById(R.id.description);
        year = findViewById(R.id.year);
        TextView age = findViewById(R.id.age);
        tagLine = findViewById(R.id.tag_line);
        titleLogo = findViewById(R.id.title_logo);
        bannerImage = findViewById(R.id.image_banner);
        onairLoadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView lodingGif = findViewById(R.id.onair_loading_gif);
        topStrip = findViewById(R.id.top_strip);
        fragmentContainer = findViewById(R.id.fragment_container);

        RatingBar ratingBar = findViewById(R.id.movie_rating);

        TextView release_date_txt = findViewById(R.id.release_date_txt);
        durationText = findViewById(R.id.duration_txt);

        youtubePlayerView = findViewById(R.id.youtube_player_view);
        durationIcon.setImageResource(R.drawable.seasons_silver_icon);

        // Add the series fragment to the container

        seriesFragment = new SeriesBrowseFragment();

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = ViewHelpers.createTransaction(fm, fm);
        // replace rather than add, so a recreated activity ends up with a single browse fragment
        // in the container.
        transaction.replace(R.id.fragment_container, seriesFragment);
        transaction.commit();
        // The overlay and loading dialog are hidden by hideLoadingScreen, which also cancels the
        // timeout task posted below.
        onairLoadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            delayHandler = new Handler();
            loadingTimeoutTask = new ClassicSeriesRefreshRunnable(this);
            delayHandler.postDelayed(loadingTimeoutTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        // The three actions cover Wi-Fi network state, Wi-Fi on/off state and general
        // connectivity, so networkReceiver re-checks the connection on any of them. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        // Initialize HomeKeyMonitor
        homeKeyMonitor = new HomeKeyMonitor(this);

        // Set the listener
        homeKeyMonitor.setListener(new ConnectionCallback(this));

        // Register receiver
        homeKeyMonitor.register();

        YouTubeLifecycleHelper.attach(youtubePlayerView);
        // onReady stores the player so volumeRunnable can use it; until then youtubePlayer stays
        // null.
        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onReady(YouTubePlayer yPlayer) {
                youtubePlayer = yPlayer;
            }

            @Override
            public void onStateChange(YouTubePlayer yPlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(yPlayer, state);
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");

            }

        });

    }

    /**
     * Keys are handled in two stages. First comes one if/else-if chain for style switches, the
     * speed dialog, back, portal reconnect, menu and paging. Then come independent checks for
     * settings and section jumps. The section jumps store nothing: they start the target screen
     * and finish this one. Only the back branch returns early; every other path falls through to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Each style key stores its series style in SettingsStore, then replaces this activity
        // with that style's series screen.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_premium));
            intent = new Intent(this, PremiumSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_normal));
            intent = new Intent(this, NormalSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_formal));
            intent = new Intent(this, FormalSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the detail pane is open, back closes it instead of leaving. After a 10 ms delay
            // the details fragment is removed if present, the pane is hidden and the browse
            // container is shown. Returning true consumes the key, so the activity stays.
            if (detailLayout.getVisibility() == View.VISIBLE) {
                new Handler().postDelayed(() -> {
                    if (seriesFragment != null && seriesFragment.detailsFragment != null) {
                        FragmentManager fm = getSupportFragmentManager();

                        FragmentTransaction transaction = ViewHelpers.createTransaction(fm, fm);
                        transaction.remove(seriesFragment.detailsFragment);
                        transaction.commit();
                    }
                    detailLayout.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                }, 10);
                return true;
            } else {
                // With no pane open, the exit dialog is shown and false is returned without
                // calling super on this path.
                PortalUtils.showExitMoviesDialog(this);
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Marks series as the current menu section and shows the menu-style dialog. It then
            // starts an asynchronous request keyed by the device MAC, whose result goes to
            // CheckBlockageCallback.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl)
                    .create(OnAirApi.class)
                    .withMac(PortalUtils.readMacAddress(this))
                    .enqueue(new CheckBlockageCallback(this));
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && !seriesFragment.retryFlag) {
            // Pages the vertical row list, guarded by retryFlag so no new load starts while one is
            // marked in progress. remaining is the loaded row count minus the selected index. With
            // 20 rows and row 12 selected it is 8, which is at most 9, so the next queued category
            // is taken. An empty queue yields null and nothing happens.
            try {
                SeriesBrowseFragment sgtv = seriesFragment;
                int lastLoaded = sgtv.getSelectedPosition();
                int count = sgtv.getVerticalGridView().getLayoutManager().getItemCount();
                int remaining = count - (lastLoaded);
                if (remaining <= 9) {
                    SeriesCategory next = sgtv.seriesQueue.poll();
                    if (next != null) {
                        // Check if it's an adult category
                        if (sgtv.isAdultCategory(next.getCatName())) {
                            // Categories for which isAdultCategory returns true are loaded through
                            // SeriesCategoryTask on the fragment.
                            sgtv.new SeriesCategoryTask(next).execute();
                        } else {
                            // For other categories, the fragment's current call and all pending
                            // requests are cancelled, retryFlag is set to block further paging,
                            // and the row is loaded directly.
                            sgtv.seriesCall.cancel();
                            PortalUtils.cancelAllRequests();
                            sgtv.retryFlag = true;
                            sgtv.loadCategoryRow(next);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // These checks sit outside the chain above, so they run for any key that reaches this
        // point. This numeric code and the settings key both open SettingXIIActivity and finish
        // this one.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }

        // Opens the same settings screen, but with the portal extra set to the edit-groups menu
        // string.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();

        }
        // Jumps to live TV. The portal type, compared with "Stalker" ignoring case, picks the
        // Stalker or the generic screen family. The saved live TV style then picks classic, normal
        // or formal, and any other value opens the modern screen.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                    startActivity(intent);
                    finish();

                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                    startActivity(intent);
                    finish();
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();

                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(this, ModernLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        // The movie jump follows the same pattern using the saved movie style. An unmatched style
        // opens the premium screen, and the chosen activity is started once after the branches.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getMovieStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);
                }

            } else {
                String seriesStyle = SettingsStore.getMovieStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }

        // Radio jump: the normal radio style, compared ignoring case, opens the normal player; any
        // other value opens the default player.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String radioStyle = SettingsStore.getRadioStyle(this);
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    //hide the loanding screen to the UI
    public void hideLoadingScreen() {

        // Removes the pending timeout first so it cannot fire after loading ends, then hides the
        // overlay, shows the top strip and closes the loading dialog. An exception, such as from a
        // call made before onCreate sets the handler, is logged and the remaining steps are
        // skipped.
        try {
            delayHandler.removeCallbacks(loadingTimeoutTask);
            onairLoadingLayout.setVisibility(View.GONE);
            topStrip.setVisibility(View.VISIBLE);
            PortalUtils.dismissLoadingDialog();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    //check the internet availablity
    public boolean isNetworkConnected(Context context) {
        // Returns true as soon as any listed network is in the CONNECTED state. A null manager or
        // a null list gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before super, so the locale helper acts on the context before it becomes this
        // activity's base, ahead of any resource lookup in onCreate.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    public void onDestroy() {
        // Cancels the pending timeout so it cannot run against a destroyed activity, and
        // unregisters the network receiver from onCreate. Failures are logged.
        try {
            delayHandler.removeCallbacks(loadingTimeoutTask);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The home-key monitor registered in onCreate is unregistered after super.onDestroy.
        homeKeyMonitor.unregister();
    }

    public void onResume() {
        try {
            // Refreshes the fragment's rows each time the activity returns to the foreground,
            // including the first resume after onCreate. Exceptions are logged so that
            // super.onResume still runs.
            if (seriesFragment != null) {
                seriesFragment.refreshRows();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
