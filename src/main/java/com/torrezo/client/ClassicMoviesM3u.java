/*
 * Runs the classic-style movie browser screen for M3u portals. A ChannelFragment inside the
 * fragment container supplies the rows, the selected movie and the favourites store that the four
 * action buttons act on. onCreate wires up the views, shows a loading overlay with a timeout task,
 * registers a network receiver and a home-key monitor, and attaches a YouTube trailer player.
 * onKeyDown sends remote keys to style switches, dialogs, settings, live TV, series and radio
 * screens, and loads more category rows as the user scrolls down. onDestroy undoes the receiver,
 * the monitor and the pending timeout.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.OnAirApi;
import app.listeners.ClassicMoviesBlockageCallback;
import app.listeners.ClassicMoviesM3uLoader;
import app.listeners.NetworkDialogOkListener2;
import app.listeners.ProcessKillCallback;
import app.listeners.WifiSettingsClickListener13;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.ChannelFragment;
import app.util.ViewHelpers;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Vector;

public class ClassicMoviesM3u extends FragmentActivity {
    /**
     * The four action buttons are static so ButtonHideKeyListener can reach them without an
     * activity reference; they are only set once onCreate has run, and a later instance overwrites
     * them.
     */
    public static AppCompatButton downloadButton;
    public static AppCompatButton favouriteButton;
    public static AppCompatButton playButton;
    public static AppCompatButton watchLaterButton;
    public FrameLayout fragmentContainer;
    public LinearLayout detailLayout;
    public LinearLayout ratingLayout;
    public ImageView sampleImage;
    public ProgressBar movieProgress;
    public ProgressBar watchedProgress;
    public ImageView bannerImage;
    public TextView movieInfo;
    public TextView durationText;
    public TextView year;
    public TextView age;
    public TextView description;
    public TextView movieName;
    public ChannelFragment movieFragment;
    public ImageView titleLogo;
    public RelativeLayout progressLayout;
    public TextView timeLeft;
    public ImageView durationIcon;
    public ImageView genresIcon;
    public ImageView tmdbIcon;
    public RelativeLayout loadingLayout;
    public TextView tagLine;
    public TextView ratingBadge;
    public Dialog networkDialog;
    public LinearLayout topStrip;
    /**
     * Timeout task posted on loadingHandler in onCreate; the same reference is needed later to
     * cancel it in hideLoadingLayout and onDestroy.
     */
    public ClassicMoviesM3uLoader loadingTimeoutTask;
    public Handler loadingHandler;
    public YouTubePlayerView youtubePlayerView;
    /**
     * Stays null until the YouTube view reports onReady, so volumeUpdater checks it before use.
     */
    public YouTubePlayer trailerPlayer;
    /**
     * Video id or address handed to the trailer player by volumeUpdater; it is empty until
     * something assigns it.
     */
    public String streamUrl = "";
    public int delayMillis = 5000;
    public Handler uiHandler = new Handler();
    public HomeKeyMonitor monitor;

    /**
     * Loads the trailer on the UI thread, so it can be posted from any thread; it acts only when
     * the trailer setting equals the enable string and the player is ready.
     */
    public Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (app.prefs.SettingsStore.getTrailerStatus(getApplicationContext()).equals(getString(R.string.enable))) {
                        if (trailerPlayer != null) {
                            youtubePlayerView.setVisibility(View.VISIBLE);
                            // Starts at 0 seconds; the volume is then set to 100 when trailer
                            // sound equals the on string, and to 0 otherwise, so the trailer still
                            // plays but silently.
                            trailerPlayer.loadVideo(streamUrl, 0.0f);

                            if (app.prefs.SettingsStore.getTrailerSound(getApplicationContext()).equals(getString(R.string.on))) {
                                trailerPlayer.setVolume(100);
                            } else {
                                trailerPlayer.setVolume(0);
                            }
                        }
                    }

                }
            });   // end of UI Thred
        }  // end of run
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_m3umoviesactivity);
        tmdbIcon = (ImageView) findViewById(R.id.tmdb_icon);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        ratingLayout = (LinearLayout) findViewById(R.id.rating_length_year_age_layout);
        // These assignments must come before setting any listener that reads the static buttons.
        playButton = (AppCompatButton) findViewById(R.id.play_button);
        favouriteButton = (AppCompatButton) findViewById(R.id.favourite_button);
        watchLaterButton = (AppCompatButton) findViewById(R.id.watch_later_button);
        downloadButton = (AppCompatButton) findViewById(R.id.download_button);
        playButton.setFocusable(true);
        favouriteButton.setFocusable(true);
        watchLaterButton.setFocusable(true);
        downloadButton.setFocusable(true);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the list of up to a few next movies passed to the player along with the
                // chosen one.
                Vector<MovieChannels> topMovies = new Vector<>();
                // Not the last entry: take the movies after it while the list holds five or fewer,
                // so up to six follow. Example: 10 entries, selected at index 3, gives indices 4
                // to 9.
                if (movieFragment.categoryChannels.indexOf(movieFragment.selectedMovie)
                        != movieFragment.categoryChannels.size() - 1) {

                    for (int i = movieFragment.categoryChannels.indexOf(movieFragment.selectedMovie) + 1;
                         i < movieFragment.categoryChannels.size() && topMovies.size() <= 5;
                         i++) {
                        topMovies.add(movieFragment.categoryChannels.get(i));
                    }

                } else {
                    // The selected movie is last, so wrap to the start of the category: the whole
                    // list when it holds fewer than five, otherwise the first five.
                    if (movieFragment.categoryChannels.size() < 5) {
                        for (int i = 0; i < movieFragment.categoryChannels.size(); i++) {
                            topMovies.add(movieFragment.categoryChannels.get(i));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            topMovies.add(movieFragment.categoryChannels.get(i));
                        }
                    }
                    // Removes the selected movie if the wrapped slice picked it up. Example: 3
                    // entries with index 2 selected adds all three and keeps indices 0 and 1.
                    topMovies.remove(movieFragment.selectedMovie);
                }
                // Stores the selected channel in M3uChannelManager before the player starts.
                M3uChannelManager.setMovieChannel(movieFragment.selectedMovie);
                // The stream address ends in the stream id and the container extension, e.g.
                // stream id 123 with extension mkv ends in "movie/…/123.mkv".
                String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" +
                        PortalUtils.stalkerSerial + "/" + movieFragment.selectedMovie.getStreamId()
                        + "." + movieFragment.selectedMovie.getContainer_extension();
                // All extras come from the fragment's current state, so selectedMovie,
                // currentMovie and selectedRow must be set before Play is pressed.
                Intent intent = new Intent(ClassicMoviesM3u.this, ExoNewMoviesPlayer.class);
                intent.putExtra("selectedMovie", movieFragment.currentMovie);
                intent.putExtra("topMovies", topMovies);
                intent.putExtra("selectedMovieChannel", movieFragment.selectedMovie);
                intent.putExtra("url", url);
                intent.putExtra("isTv", "yes");
                intent.putExtra("mYear", movieFragment.currentMovie.getInfo().getReleasedate());
                intent.putExtra("selectedCategory", movieFragment.selectedRow.getHeaderItem().getName());
                intent.putExtra("logo", movieFragment.selectedMovie.getStreamIcon());
                intent.putExtra("orgName", movieFragment.selectedMovie.getName());
                intent.putExtra("description", movieFragment.currentMovie.getInfo().getPlot());
                startActivity(intent);
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles membership keyed by the numeric stream id and the portal user; the
                // button text is then set to the opposite action. A stream id that is not an
                // integer throws NumberFormatException here.
                if (movieFragment.favoriteStore.isFavourite(Integer.parseInt(movieFragment.selectedMovie.getStreamId()), PortalUtils.portalUserId)) {
                    movieFragment.favoriteStore.removeFavourite(movieFragment.selectedMovie, PortalUtils.portalUserId);
                    favouriteButton.setText(getString(R.string.add_to_my_collection));
                } else {
                    movieFragment.favoriteStore.addFavourite(movieFragment.selectedMovie, PortalUtils.portalUserId);
                    favouriteButton.setText(getString(R.string.remove_from_fvrt));
                }
            }
        });
        // Only the download button gets the hide-on-down listener.
        downloadButton.setOnKeyListener(new ButtonHideKeyListener());
        movieName = (TextView) findViewById(R.id.movieName);
        movieInfo = (TextView) findViewById(R.id.movie_info);
        ProgressBar mainLoading = (ProgressBar) findViewById(R.id.main_loading);
        description = (TextView) findViewById(R.id.description);
        bannerImage = (ImageView) findViewById(R.id.image_banner);
        PortalUtils.currentLanguageCode=SettingsStore.getLanguageCode(this);
        titleLogo = (ImageView) findViewById(R.id.title_logo);
        durationIcon = (ImageView) findViewById(R.id.duration_icon);
        durationIcon.setVisibility(View.INVISIBLE);
        genresIcon = (ImageView) findViewById(R.id.genres_icon);
        genresIcon.setVisibility(View.INVISIBLE);
        watchedProgress = findViewById(R.id.watched_progress);
        movieProgress = findViewById(R.id.movie_progressBar);
        progressLayout = findViewById(R.id.progress_layout);
        timeLeft = findViewById(R.id.time_left);
        watchedProgress.setVisibility(View.GONE);
        sampleImage = (ImageView) findViewById(R.id.sample_content_img);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        durationText = (TextView) findViewById(R.id.duration_txt);
        year = (TextView) findViewById(R.id.year);
        age = (TextView) findViewById(R.id.age);
        tagLine = (TextView) findViewById(R.id.tag_line);
        ratingBadge = (TextView) findViewById(R.id.img_rating);
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ImageView loadingImageView = (ImageView) findViewById(R.id.onair_loading_gif);

        topStrip = (LinearLayout)findViewById(R.id.top_strip);

        youtubePlayerView = findViewById(R.id.youtube_player_view);
        // The fragment holds the rows, selection and favourites that the buttons and onKeyDown
        // read; it is swapped into the container rather than added, so nothing else stays there.
        movieFragment = new ChannelFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
        fragmentTransaction.replace(R.id.fragment_container, movieFragment);
        fragmentTransaction.commit();

        loadingLayout.setVisibility(View.VISIBLE);

        // Shows the overlay and dialog together; hideLoadingLayout clears both.
        PortalUtils.showLoadingDialog(this);
        try {
            loadingHandler = new Handler();
            // If hideLoadingLayout has not run within PortalUtils.readTimeoutMs,
            // ClassicMoviesM3uLoader runs with this activity.
            loadingHandler.postDelayed(loadingTimeoutTask = new ClassicMoviesM3uLoader(ClassicMoviesM3u.this),
                    PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }

        // Wi-Fi and connectivity changes all go to networkReceiver, which is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);

        // Registers the home-key monitor with a ProcessKillCallback; onDestroy unregisters it.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new ProcessKillCallback(this));
        monitor.register();

        // As a lifecycle observer the player view follows this activity's lifecycle.
        getLifecycle().addObserver(youtubePlayerView);
        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                // Passes each player state change to AppHelpers.checkValueEquals with the three
                // state names.
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Keeps the ready player so volumeUpdater can load trailers.
                trailerPlayer = youTubePlayer;
            }
        });

    }

    /**
     * Each broadcast checks the connection again: if connected, a dialog that is showing is
     * closed; if not, showChannelNetworkDialog is called.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (isNetworkConnected(ClassicMoviesM3u.this)) {

                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

            if (!isNetworkConnected(ClassicMoviesM3u.this)) {
                showChannelNetworkDialog();
            }

        }
    };

    /**
     * Shows the no-network dialog, which offers Wi-Fi settings and an OK button.
     */
    protected void showChannelNetworkDialog() {
        try {
            // A new dialog is built only when none is showing, so repeated broadcasts while
            // offline do not stack dialogs.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(ClassicMoviesM3u.this);
                LayoutInflater layoutInflater = this.getLayoutInflater();
                View dialog_view = layoutInflater.inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(dialog_view);
                try {
                    // A transparent window background lets the inflated layout supply its own
                    // shape; a failure here is logged and the dialog still opens.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Button wifiSettings = (Button) dialog_view.findViewById(R.id.dialog_network);
                Button dialogOk = (Button) dialog_view.findViewById(R.id.dialog_ok);
                networkDialog.setCancelable(true);
                wifiSettings.setOnClickListener(new WifiSettingsClickListener13(this));

                dialogOk.setOnClickListener(new NetworkDialogOkListener2(this));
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

    /**
     * Called once content has loaded: cancels the pending timeout task, swaps the loading overlay
     * for the top strip and closes the loading dialog. Exceptions are logged, not thrown.
     */
    public void hideLoadingLayout() {
        try {
            loadingHandler.removeCallbacks(loadingTimeoutTask);
            loadingLayout.setVisibility(View.GONE);
            topStrip.setVisibility(View.VISIBLE);
            PortalUtils.dismissLoadingDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * service, a null array or an empty array all give false.
     */
    public boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three style keys save the chosen movie style, open that style's movie screen and
        // finish this one.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(this, PremiumMoviesM3u.class);
            startActivity(intent);
            finish();
        }

        else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_normal));
            Intent intent = new Intent(this, NormalMoviesM3u.class);
            startActivity(intent);
            finish();
        }

        else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(this, FormalMoviesM3u.class);
            startActivity(intent);
            finish();
        }

        else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        }

        else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        }

        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With details open, back closes them instead of leaving the screen and returns true
            // so the key is consumed.
            if (detailLayout.getVisibility() == View.VISIBLE) {

                // The removal runs 10 ms later on a new Handler; the fragment is removed only if
                // both it and its details fragment exist, and the layout is swapped either way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (movieFragment != null && movieFragment.detailsFragment != null) {
                            FragmentManager fragmentManager22 = getSupportFragmentManager();
                            FragmentTransaction transactiontwo = ViewHelpers.createTransaction(fragmentManager22, fragmentManager22);
                            transactiontwo.remove(movieFragment.detailsFragment);
                            transactiontwo.commit();
                        }
                        detailLayout.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);

                    }

                }, 10);
                return true;
            }

            // With no details open, back shows the exit dialog and returns false straight away,
            // without calling super.onKeyDown.
            PortalUtils.showExitMoviesDialog(this);
            return false;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(ClassicMoviesM3u.this);

            // Besides the menu dialog, a blockage check is sent for this device's MAC address, and
            // the result goes to ClassicMoviesBlockageCallback.
            OnAirApi service = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
            service.checkBlockage(PortalUtils.readMacAddress(ClassicMoviesM3u.this)).enqueue(new ClassicMoviesBlockageCallback(this));

        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // isLoadingChannels stops a second row load from starting while one is running.
            if (!movieFragment.isLoadingChannels) {
                try {
                    // More rows load when nine or fewer remain from the selection to the end.
                    // Example: 20 rows with position 11 gives 9, so the next spare category is
                    // polled.
                    if ((movieFragment.rowsAdapter.size() - movieFragment.getSelectedPosition()) <= 9) {
                        MovieCategory rowCategory = (MovieCategory) movieFragment.spareCategoryQueue.poll();
                        if (rowCategory != null) {
                            // VOD categories load through LoadCategoryTask; others first cancel
                            // the pending category call and all portal requests, then set the
                            // loading flag and load channels.
                            if (movieFragment.isVodCategory(rowCategory.getCatName())) {
                                movieFragment.new LoadCategoryTask(rowCategory).execute(new Void[0]);
                            } else {
                                movieFragment.categoryCall.cancel();
                                PortalUtils.cancelAllRequests();
                                movieFragment.isLoadingChannels = true;
                                movieFragment.loadCategoryChannels(rowCategory);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The if-else chain ends here; the checks below run for every key, including keys that
        // matched above.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(ClassicMoviesM3u.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(ClassicMoviesM3u.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(ClassicMoviesM3u.this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Live TV screens are chosen by portal type ("Stalker", any case) and the saved
            // live-TV style; any other style gives the modern screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvStyle = SettingsStore.getLiveTvStyle(this);
                Intent intent;
                if (tvStyle.equals(getString(R.string.tv_style_classic)))
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                else if (tvStyle.equals(getString(R.string.tv_style_normal)))
                    intent = new Intent(this, NormalLiveTvStalker.class);
                else if (tvStyle.equals(getString(R.string.tv_style_formal)))
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                else intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                startActivity(intent);
                finish();
            } else {
                String tvType = SettingsStore.getLiveTvStyle(this);
                Intent intent;
                if (tvType.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                }
                 else if (tvType.equals(getString(R.string.tv_style_normal))) {
                     intent = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                }
                 else if(tvType.equals(getString(R.string.tv_style_formal))){
                     intent = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                }
                else{
                    intent = new Intent(this, ModernLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // Series screens follow the same split; an unmatched series style gives the premium
            // screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal)))
                    intent = new Intent(this, NormalSeriesStalker.class);
                else if (seriesStyle.equals(getString(R.string.tv_style_classic)))
                    intent = new Intent(this, ClassicSeriesStalker.class);
                else if(seriesStyle.equals(getString(R.string.tv_style_formal)))
                    intent = new Intent(this, FormalSeriesStalker.class);
                else
                    intent = new Intent(this, PremiumSeriesStalker.class);
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic)))
                    intent = new Intent(this, ClassicSeriesM3u.class);
                else if (seriesStyle.equals(getString(R.string.tv_style_normal)))
                    intent = new Intent(this, NormalSeriesM3u.class);
                else if(seriesStyle.equals(getString(R.string.tv_style_formal)))
                    intent = new Intent(this, FormalSeriesM3u.class);
                else
                    intent = new Intent(this, PremiumSeriesM3u.class);
            }
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The normal radio style (compared ignoring case) opens the normal player; any other
            // value opens the default one.
            String radioStyle = SettingsStore.getRadioStyle(this);
            Intent intent;
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal)))
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            else
                intent = new Intent(this, RadioPlayerActivity.class);
            startActivity(intent);
            finish();
        }
        // Every key not returned from above, including keys already acted on, also reaches the
        // default handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        // The saved locale is applied before super.attachBaseContext, so resources and strings in
        // this activity use it.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This sits outside the try, so it runs before the cleanup below; the timeout removal and
        // receiver unregister are wrapped so a failure in either is only logged.
        monitor.unregister();
        try {
            loadingHandler.removeCallbacks(loadingTimeoutTask);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the favourites row on every resume so changes made in the player appear; a
        // failure is logged and super.onResume still runs.
        try {
            if (movieFragment != null) movieFragment.refreshFavoriteRow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }

}
