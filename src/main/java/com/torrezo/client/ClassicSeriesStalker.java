/*
 * Runs a TV-remote series browsing screen for a Stalker portal: it places ClassicSeriesFragment in
 * the fragment container and shows a detail panel with Seasons, favourite and watch-later buttons
 * for the series that fragment has selected. The fragment's public fields, such as selectedSeries,
 * detailsFragment, pendingGenres and genreLoading, are read and written directly from this
 * activity's handlers. onKeyDown maps remote keys to the other style screens, settings, live TV,
 * movies and radio, and loads more genre rows when the user moves down. A broadcast receiver shows
 * or dismisses a no-network dialog. A YouTube player view keeps its ready player in videoPlayer so
 * that PlaybackStarter and PlaybackSetup can load a trailer.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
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

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.Serializable;

import app.api.OnAirApi;
import app.listeners.AppExitCallback3;
import app.listeners.CheckBlockageCallback2;
import app.listeners.DialogOkClickListener;
import app.listeners.StalkerSeriesRunnable;
import app.listeners.WifiSettingsClickListener4;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.ClassicSeriesFragment;
import app.util.ViewHelpers;

public class ClassicSeriesStalker extends FragmentActivity {
    public TextView movieName, ratingText, movieInfo, description;
    public YouTubePlayerView youtubePlayerView;
    public ImageView titleLogo, sampleContentImage;
    public ImageView imageBanner;
    public FrameLayout fragmentContainer;

    public LinearLayout detailLayout;
    public RelativeLayout loadingLayout;
    public ImageView durationIcon;
    /**
     * Static fields are shared by every instance of this activity, and each onCreate replaces them
     * with the views of the newest instance.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton;
    public Dialog networkDialog;
    /**
     * PlaybackSetup loads whatever id is held here, so it must be set before a trailer is started.
     */
    public String videoId="";
    /**
     * Stays null until the YouTube player reports ready in onReady, and PlaybackSetup returns
     * without loading anything while it is null.
     */
    public YouTubePlayer videoPlayer;
    /**
     * Created in onCreate before any key or click handler can fire, and those handlers call into
     * its fields without further setup.
     */
    public ClassicSeriesFragment seriesFragment;
    public LinearLayout topStrip;
    public TextView durationText,yearText, ageText, tagLine;
    public int hideDelay=5000;
    public Handler delayHandler;
    /**
     * Posted on delayHandler in onCreate and removed again in onDestroy, so it cannot fire after
     * the activity is gone.
     */
    public StalkerSeriesRunnable hideRunnable;
    public HomeKeyMonitor homePressReceiver;
    public Handler handler = new Handler();
    /**
     * When run, it moves the trailer setup onto this activity's UI thread by way of runOnUiThread
     * and PlaybackSetup.
     */
    public PlaybackStarter playbackStarter= new PlaybackStarter(ClassicSeriesStalker.this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.layout_m3useriesactivity);
        ImageView tmdbIcon = findViewById(R.id.tmdb_icon);
        LinearLayout ratingLayout = findViewById(R.id.rating_length_year_age_layout);
       fragmentContainer = findViewById(R.id.fragment_container);
        detailLayout = findViewById(R.id.detail_layout);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);
        // Opens the series detail screen. The category extra depends on which row of the fragment
        // is selected.
        playButton.setOnClickListener(v -> {
            // Open the series detail screen
            Intent intent = new Intent(ClassicSeriesStalker.this, ClassicSeriesDetailStalker.class);


            // Requires a series to be selected in seriesFragment, because its name, its category
            // id and the object itself are all read here.
            intent.putExtra("series_name", seriesFragment.selectedSeries.getName());

            GenresJ genre2 = new GenresJ();
            // serializable and genre2 refer to the same object, so the title and censored flag set
            // on genre2 below are part of what is sent at position 1.
            Serializable serializable = genre2;




            // Positions 1, 2 and 3 use synthetic categories built here, FAVORITE, History and
            // Watch Later, each with censored 0. Every other position uses the series' real
            // category.
            genre2.setTitle("FAVORITE");
            genre2.censored = 0;

            GenresJ genre3 = new GenresJ();
            genre3.setTitle("History");
            genre3.censored = 0;

            GenresJ watchLaterGenre = new GenresJ();
            watchLaterGenre.setTitle("Watch Later");
            watchLaterGenre.censored = 0;


            // Example: position 2 sends the "History" genre, while position 5 looks up the
            // selected series' category id in numberMap.
            if(seriesFragment.getSelectedPosition()==1){

                intent.putExtra("seriesCategory", serializable);

            }

            else if(seriesFragment.getSelectedPosition()==2){

                intent.putExtra("seriesCategory", genre3);

            } else if (seriesFragment.getSelectedPosition()==3) {
                intent.putExtra("seriesCategory", watchLaterGenre);

            }

            else {
                // If numberMap holds no entry for this category id, the extra is put as null.
                GenresJ genres = StalkerChannelManager.numberMap.get(seriesFragment.selectedSeries.getCategoryId());
                intent.putExtra("seriesCategory", genres);
            }

            // The selected series, its data and the seasons JSON are passed along so the detail
            // screen receives the fragment's current state.
            intent.putExtra("selected_series",seriesFragment.selectedSeries);
            intent.putExtra("series_data",seriesFragment.currentSeries);
            intent.putExtra("seasons",seriesFragment.seasonsJson);


            startActivity(intent);
        });

        // Back on this button closes the detail panel. It removes detailsFragment when one exists,
        // hides detailLayout and shows the list container again. Returning true consumes the key,
        // so the activity's onKeyDown does not also handle it.
        favouriteButton.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (seriesFragment != null && seriesFragment.detailsFragment != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction tx = ViewHelpers.createTransaction(fm, fm);
                    tx.remove(seriesFragment.detailsFragment);
                    tx.commit();
                }
                detailLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);

                return true;
            }


            return false;

        });

        // Down on the last button hides all three action buttons and consumes the key. Back
        // behaves as on the other two buttons.
        watchLaterButton.setOnKeyListener((v, keyCode, event) -> {
            // Check if the DOWN arrow key is pressed
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                playButton.setVisibility(View.GONE);
                favouriteButton.setVisibility(View.GONE);
                watchLaterButton.setVisibility(View.GONE);
                return true;



            }  else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (seriesFragment != null && seriesFragment.detailsFragment != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction tx = ViewHelpers.createTransaction(fm, fm);
                    tx.remove(seriesFragment.detailsFragment);
                    tx.commit();
                }
                detailLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);

                return true;
            }
            return false;
        });

        // Toggles the favourite state. PortalUtils.cachedVersion is the second key for the check,
        // the add and the remove, and the button text flips to match the new state.
        favouriteButton.setOnClickListener(v -> {

            // The check uses only the series id, while add and remove are given the whole series
            // object.
            if(seriesFragment.favSeries.isFavorite(seriesFragment.selectedSeries.getId(),PortalUtils.cachedVersion)){

                seriesFragment.favSeries.removeFavourite(seriesFragment.selectedSeries,PortalUtils.cachedVersion);
                favouriteButton.setText(getString(R.string.add_to_my_collection));
            }

            else {

                seriesFragment.favSeries.addFavourite(seriesFragment.selectedSeries,PortalUtils.cachedVersion);
                favouriteButton.setText(getString(R.string.remove_from_fvrt));

            }
        });
        // The same back handling is on all three buttons, so back closes the panel whichever of
        // them has focus.
        playButton.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (seriesFragment != null && seriesFragment.detailsFragment != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction tx = ViewHelpers.createTransaction(fm, fm);
                    tx.remove(seriesFragment.detailsFragment);
                    tx.commit();
                }
                detailLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                return true;
            }


            return false;

        });

        // Making the buttons focusable lets D-pad navigation land on them, so their key listeners
        // receive events.
        playButton.setFocusable(true);
        favouriteButton.setFocusable(true);
        watchLaterButton.setFocusable(true);
        // On this screen the play button is labelled as seasons and opens the series detail
        // screen.
        playButton.setText(getString(R.string.seasons));


        movieName = findViewById(R.id.movieName);
        ratingText = findViewById(R.id.img_rating);
        movieInfo = findViewById(R.id.movie_info);
        ProgressBar mainLoading = findViewById(R.id.main_loading);
        durationIcon = findViewById(R.id.duration_icon);
        durationIcon.setVisibility(View.GONE);
        ImageView genresIcon = findViewById(R.id.genres_icon);
        genresIcon.setVisibility(View.GONE);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(ClassicSeriesStalker.this);
        sampleContentImage = findViewById(R.id.sample_content_img);
        description = findViewById(R.id.description);
        titleLogo = findViewById(R.id.title_logo);
        imageBanner = findViewById(R.id.image_banner);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView onAirLoadingGif = findViewById(R.id.onair_loading_gif);
        topStrip = findViewById(R.id.top_strip);
        RatingBar movieRating = findViewById(R.id.movie_rating);
        TextView movieReleaseDate = findViewById(R.id.release_date_txt);
        durationText = findViewById(R.id.duration_txt);
        yearText = findViewById(R.id.year);
        ageText = findViewById(R.id.age);
        tagLine = findViewById(R.id.tag_line);
        youtubePlayerView = findViewById(R.id.youtube_player_view);

        durationIcon.setImageResource(R.drawable.seasons_silver_icon);


        // commit only schedules the replace, so the fragment's views exist only after the
        // transaction runs on a later pass.
        seriesFragment = new ClassicSeriesFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ViewHelpers.createTransaction(fm, fm);
        ft.replace(R.id.fragment_container, seriesFragment);
        ft.commit();


        // Register network change receiver
        IntentFilter intentFilter = new IntentFilter();
        // Listening to all three actions means Wi-Fi and general connectivity changes each trigger
        // a fresh check of every network.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
        // The loading layout and the loading dialog are both shown right away, before the fragment
        // has loaded anything.
        loadingLayout.setVisibility(View.VISIBLE);


        PortalUtils.showLoadingDialog(ClassicSeriesStalker.this);

        try {
            delayHandler = new Handler();


            // The runnable is posted to run once after PortalUtils.readTimeoutMs milliseconds. Any
            // exception while setting it up is swallowed.
            hideRunnable = new StalkerSeriesRunnable(ClassicSeriesStalker.this);

            // Post the hide runnable with the specified delay


            delayHandler.postDelayed(hideRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception e) {

            e.getMessage();
        }

        // Home key presses go to AppExitCallback3 until the monitor is unregistered in onDestroy.
        homePressReceiver = new HomeKeyMonitor(ClassicSeriesStalker.this);
        homePressReceiver.setListener(new AppExitCallback3(ClassicSeriesStalker.this));
        homePressReceiver.register();

        // Attaches the player view to the helper before the listener is added.
        YouTubeLifecycleHelper.attach(youtubePlayerView);

        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // This is the only place videoPlayer is set.
                videoPlayer = youTubePlayer;
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The keys held in premiumStyleKey, normalStyleKey and formalStyleKey switch
        // to the Premium, Normal and Formal series screens. The style is saved first so later
        // launches open the same screen, then this activity finishes.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingsStore.setSeriesStyle(ClassicSeriesStalker.this, getString(R.string.tv_style_premium));

            Intent intent = new Intent(ClassicSeriesStalker.this, PremiumSeriesStalker.class);
            startActivity(intent);
            finish();



        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingsStore.setSeriesStyle(ClassicSeriesStalker.this, getString(R.string.tv_style_normal));

            Intent intent = new Intent(ClassicSeriesStalker.this, NormalSeriesStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingsStore.setSeriesStyle(ClassicSeriesStalker.this, getString(R.string.tv_style_formal));

            Intent intent = new Intent(ClassicSeriesStalker.this, FormalSeriesStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {

            PortalUtils.handleZoomInKey(ClassicSeriesStalker.this);

        }
        else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {

            PortalUtils.handleF4Key(ClassicSeriesStalker.this);

        }

        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // When the detail panel is open, back closes it after a 10 ms delay and returns true.
            // Otherwise the exit dialog is shown.
            if (detailLayout.getVisibility() == View.VISIBLE) {

                // Posting the close defers it to a later pass of the main looper, so it runs after
                // the current key event has been dispatched.
                new Handler().postDelayed(new Runnable() {

                    public void run() {

                        if (seriesFragment != null && seriesFragment.detailsFragment != null) {
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction tx = ViewHelpers.createTransaction(fm, fm);
                            tx.remove(seriesFragment.detailsFragment);
                            tx.commit();
                        }
                        detailLayout.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);

                    }
                }, 10);


                return true;
            }
            else {
                PortalUtils.showExitMoviesDialog(ClassicSeriesStalker.this);
                // Returning false here skips super.onKeyDown, so the default back handling does
                // not run for this key.
                return false;
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Check if the DOWN arrow key is pressed
            if (!seriesFragment.genreLoading) {
                try {
                    // size() is the number of rows in the adapter, and getSelectedPosition() is
                    // the selected row.
                    int last = seriesFragment.rowsAdapter.size();
                    int rows = seriesFragment.getSelectedPosition();
                    // Example: size() returns 12 and categoryMode is 2, giving 10, so nothing loads.
                    // When size() returns 11 the result is 9 and one pending genre is taken.
                    int lastLoadedIndex = last-rows;
                    // Load the next pending genre when the end of the list is near
                    if (lastLoadedIndex <= 9) {

                        // poll removes the head of the queue and returns null when the queue is
                        // empty, so each press loads at most one genre.
                        final GenresJ item = (GenresJ) seriesFragment.pendingGenres.poll();
                        if (item != null) {

                            // Custom categories are built locally by GenreRowLoader. Any other
                            // genre is fetched as page 1 from the portal after any request still
                            // in flight is cancelled.
                            if (seriesFragment.isCustomCategory(item.getTitle())) {
                                seriesFragment.new GenreRowLoader(item).execute();
                            } else {
                                // Set before the request starts, so further down presses load
                                // nothing until genreLoading is reset.
                                seriesFragment.genreLoading = true;
                                if (seriesFragment.seriesRequest != null) {
                                    seriesFragment.seriesRequest.cancel();
                                    PortalUtils.hideLoading();
                                }
                                seriesFragment.loadGenreSeries(1, item);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while loading a row are printed and the key still falls through to
                    // the handling below.
                    e.printStackTrace();

                }
            }



        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {

            // selectedMenuItem is assigned before the style dialog is opened.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            // The style dialog opens first, and then a blockage check for this device's MAC
            // address is sent, with its result going to CheckBlockageCallback2.
            PortalUtils.showMenuStyleDialog(ClassicSeriesStalker.this);

            PortalUtils.getApiClient(PortalUtils.apiBaseUrl)
                    .create(OnAirApi.class)
                    .checkBlockage(PortalUtils.readMacAddress(ClassicSeriesStalker.this))
                    .enqueue(new CheckBlockageCallback2(ClassicSeriesStalker.this));

        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            PortalUtils.showExitMoviesDialog(ClassicSeriesStalker.this);

        }


        // These checks are separate if statements outside the chain above, so each is tested even
        // after a branch there has matched.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(ClassicSeriesStalker.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(ClassicSeriesStalker.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }


        // Opens settings with the "portal" extra set to the edit-groups menu label.
        if (keyCode ==10088 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(ClassicSeriesStalker.this, SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }


        // F5 opens live TV in the saved style. The portal type picks the Stalker or non-Stalker
        // activities, and any style that is not classic, normal or formal opens the Modern screen.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The portal type is compared to "Stalker" without regard to case.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                String liveTvStyle = SettingsStore.getLiveTvStyle(ClassicSeriesStalker.this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, ClassicLiveTvStalker.class);
                    startActivity(intent);
                    finish();

                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, NormalLiveTvStalker.class);
                    startActivity(intent);
                    finish();


                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, FormalLiveTvStalkerActivity.class);
                    startActivity(intent);
                    finish();

                } else {


                    Intent intent = new Intent(ClassicSeriesStalker.this, ModernLiveTvStalkerActivity.class);
                    startActivity(intent);
                    finish();


                }

            }


            else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(ClassicSeriesStalker.this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();

                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, NormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();


                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, FormalLiveTvActivity.class);
                    startActivity(intent);
                    finish();

                } else {


                    Intent intent = new Intent(ClassicSeriesStalker.this, ModernLiveTvActivity.class);
                    startActivity(intent);
                    finish();


                }

            }
        }
        // F6 opens movies in the saved style with the same portal split. Any style that is not
        // normal, classic or formal opens the Premium screen.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                String formalStyle = SettingsStore.getMovieStyle(ClassicSeriesStalker.this);

                if (formalStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, NormalMoviesStalker.class);
                    startActivity(intent);
                    finish();
                } else if (formalStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, ClassicMoviesStalker.class);
                    startActivity(intent);
                    finish();
                } else if (formalStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, FormalMoviesStalker.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ClassicSeriesStalker.this, PremiumMoviesStalker.class);
                    startActivity(intent);
                    finish();

                }

            } else {


                String formalStyle = SettingsStore.getMovieStyle(ClassicSeriesStalker.this);

                if (formalStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, ClassicMoviesM3u.class);
                    startActivity(intent);
                    finish();
                } else if (formalStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, NormalMoviesM3u.class);
                    startActivity(intent);
                    finish();
                } else if (formalStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(ClassicSeriesStalker.this, FormalMoviesM3u.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ClassicSeriesStalker.this, PremiumMoviesM3u.class);
                    startActivity(intent);
                    finish();

                }

            }
        }


        // F8 opens the normal radio player only when the saved radio style matches the normal
        // style text, ignoring case. Any other value opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent;
            if (SettingsStore.getRadioStyle(ClassicSeriesStalker.this).equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(ClassicSeriesStalker.this, NormalRadioPlayerActivity.class);
            }

            else {
                intent = new Intent(ClassicSeriesStalker.this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }


        // Every key that did not return earlier also gets the default handling, including those
        // that already started another screen.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Left empty, so the system back action does nothing. Back is handled in onKeyDown and the
     * button key listeners instead.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
    /**
     * When connected, an open dialog is dismissed. When not connected, a new dialog is built only
     * if none is showing, so repeated broadcasts do not stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(ClassicSeriesStalker.this)) {

                if (networkDialog != null&&networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }

            }
            if (!isNetworkConnected(ClassicSeriesStalker.this)) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(ClassicSeriesStalker.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        // The no-title window feature must be requested before setContentView, as
                        // Android requires.
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);

                        try {
                            // To make dialog background transparent
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Button  networkSettingBtn = dialogView.findViewById(R.id.dialog_network);
                        Button  okButton = dialogView.findViewById(R.id.dialog_ok);

                        // Cancelable, so the dialog can also be closed without pressing a button.
                        networkDialog.setCancelable(true);

                        // The settings button goes to WifiSettingsClickListener4 and the OK button
                        // to DialogOkClickListener, each given this activity.
                        networkSettingBtn.setOnClickListener(new WifiSettingsClickListener4(ClassicSeriesStalker.this));

                        okButton.setOnClickListener(new DialogOkClickListener(ClassicSeriesStalker.this));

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
    // Method to check network connectivity state
    public boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied to newBase before it becomes this activity's base context.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }


    @Override
    public void onDestroy() {

        // Stops the pending timeout and the network broadcasts. Any exception is printed and
        // teardown continues.
        try{
            delayHandler.removeCallbacks(hideRunnable);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        // The home key monitor is unregistered after super.onDestroy has run.
        homePressReceiver.unregister();
    }


    @Override
    public void onResume() {
        try {
            // Rebuilds the favourites row on every resume, so favourites added or removed on other
            // screens show up here.
            if(seriesFragment!=null)seriesFragment.populateFavoritesRow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
