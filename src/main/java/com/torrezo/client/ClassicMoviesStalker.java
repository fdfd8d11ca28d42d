/*
 * Shows a classic-style movie browser: a ClassicMoviesFragment fills the container with category
 * rows, and this activity owns the detail panel, the action buttons and a trailer player above it.
 * The button handlers read the fragment's selection fields (selectedVod, currentMovie,
 * selectedPosition, selectedViewHolder and selectedItem), so the fragment must have set them
 * before play or favourite is pressed. onCreate shows a loading layout and posts a timeout
 * runnable that hideLoading cancels. A broadcast receiver keeps a network dialog in step with
 * connectivity. onKeyDown maps remote keys to lazy genre loading, style switches, settings and the
 * live TV, series and radio screens.
 */
package com.torrezo.client;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ArrayObjectAdapter;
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
import app.listeners.AppExitHandler2;
import app.listeners.CheckBlockageCallback4;
import app.listeners.ClassicMoviesStalkerRunnable;
import app.listeners.DialogOkListener2;
import app.listeners.WifiSettingsClickListener20;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.ClassicMoviesFragment;
import app.util.ViewHelpers;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Vector;

public class ClassicMoviesStalker extends FragmentActivity {
    /**
     * Static, so these fields are reachable from any class without an activity reference, and each
     * onCreate overwrites them with the views of the newest instance.
     */
    public static AppCompatButton favouriteButton;
    public static AppCompatButton downloadButton;
    public static AppCompatButton playButton, watchLaterButton;
    public ImageView bannerImage;
    public TextView movieNameText, movieInfoText, descriptionText, tagLineText;
    public TextView ratingText;
    public ImageView titleLogo;
    public LinearLayout detailLayout, topStrip;
    public RelativeLayout onairLoadingLayout, progressLayout;
    public FrameLayout fragmentContainer;
    public ImageView sampleImage;
    public Dialog networkDialog;
    public TextView durationText, yearText, ageText;
    public ClassicMoviesFragment browseFragment;
    /**
     * onCreate posts timeoutRunnable on this handler after PortalUtils.readTimeoutMs; hideLoading
     * and onDestroy remove it, so the runnable only fires if loading is not hidden within that
     * time.
     */
    public Handler timeoutHandler;
    public ClassicMoviesStalkerRunnable timeoutRunnable;
    public ProgressBar movieProgressBar;
    public TextView timeLeftText;
    public int delayMillis = 5000;
    public Handler uiHandler = new Handler();
    public YouTubePlayerView youTubePlayerView;
    /**
     * Stays null until the player view calls onReady, and volumeRunnable checks it, so a run
     * before then does nothing.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * Empty by default; volumeRunnable loads whatever id is stored here at the moment it runs.
     */
    public String trailerId = "";
    public HomeKeyMonitor monitor;
    /**
     * Starts the trailer, but only when trailer autostart is enabled in SettingsStore and the
     * player is ready; the work is wrapped in runOnUiThread so it touches views safely from
     * whichever thread posts it.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getTrailerAutostart(getApplicationContext()).equals(getString(R.string.enable))) {
                        if (youTubePlayer != null) {
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            // Loads from position 0 each time, so a second run restarts the
                            // trailer rather than resuming it.
                            youTubePlayer.loadVideo(trailerId, 0f);

                            // Volume is all or nothing: 100 when the trailer volume setting equals
                            // the "on" string, otherwise 0 (muted).
                            if (SettingsStore.getTrailerVol(getApplicationContext()).equals(getString(R.string.on))) {
                                youTubePlayer.setVolume(100);
                            } else {
                                youTubePlayer.setVolume(0);
                            }
                        }
                    }
                }
            });

        }
    };
    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts and unregistered in onDestroy;
     * on each broadcast it re-checks the real network state instead of reading the intent.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connected: close any network dialog that is open. Disconnected: show it;
            // networkConnectionDialog itself skips creating a second one while one is showing.
            if (isNetworkConnected(ClassicMoviesStalker.this)) {
                if (networkDialog != null) {
                    if (networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
            }
            if (!isNetworkConnected(ClassicMoviesStalker.this)) {
                networkConnectionDialog();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_m3umoviesactivity);
        ImageView tmdbIcon = findViewById(R.id.tmdb_icon);
        LinearLayout ratingLengthYearAgeLayout = findViewById(R.id.rating_length_year_age_layout);
        movieNameText = findViewById(R.id.movieName);
        movieInfoText = findViewById(R.id.movie_info);
        ProgressBar mainLoading = findViewById(R.id.main_loading);
        descriptionText = findViewById(R.id.description);
        bannerImage = findViewById(R.id.image_banner);
        // Copies a value from SettingsStore into the shared PortalUtils field that other screens
        // read.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        titleLogo = findViewById(R.id.title_logo);
        ImageView durationIcon = findViewById(R.id.duration_icon);
        durationIcon.setVisibility(View.GONE);
        ImageView genresIcon = findViewById(R.id.genres_icon);
        genresIcon.setVisibility(View.GONE);

        movieProgressBar = findViewById(R.id.movie_progressBar);
        progressLayout = findViewById(R.id.progress_layout);
        timeLeftText = findViewById(R.id.time_left);
        sampleImage = findViewById(R.id.sample_content_img);
        fragmentContainer = findViewById(R.id.fragment_container);
        durationText = findViewById(R.id.duration_txt);
        yearText = findViewById(R.id.year);
        ageText = findViewById(R.id.age);
        tagLineText = findViewById(R.id.tag_line);
        ratingText = findViewById(R.id.img_rating);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);
        downloadButton = findViewById(R.id.download_button);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Opens ExoNewMoviesPlayer for the fragment's selected movie, together with a short list
        // of neighbouring titles from the same row; throws if the fragment has not yet set
        // currentMovie or selectedVod.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StalkerChannelManager.setSelectedMovie(browseFragment.selectedVod);
                // Position of the focused item inside the current row's adapter;
                // ArrayObjectAdapter.indexOf gives -1 when the item is not in that row.
                int mIndex = ((ArrayObjectAdapter) ((ListRow) browseFragment.selectedViewHolder).getAdapter())
                        .indexOf(browseFragment.selectedItem);
                Intent i = new Intent(ClassicMoviesStalker.this, ExoNewMoviesPlayer.class);
                i.putExtra("selectedMovie", browseFragment.currentMovie);
                i.putExtra("selectedMovieChannel", browseFragment.selectedVod);
                i.putExtra("vodOrSeries", "vod");
                i.putExtra("logo", browseFragment.selectedVod.getScreenshotUri());
                i.putExtra("orgName", browseFragment.selectedVod.getName());
                i.putExtra("description", browseFragment.currentMovie.getInfo().getPlot());
                i.putExtra("mYear", browseFragment.selectedVod.getYear());
                i.putExtra("age", browseFragment.selectedVod.getAge());
                i.putExtra("catIndex", browseFragment.selectedPosition);
                i.putExtra("mIndex", mIndex);
                // Filled below with at most six titles that the player receives as "topMovies".
                Vector<VodDatum> items = new Vector<>();

                //----for same categories items here----
                ArrayList<VodDatum> categoryItems = new ArrayList<>();
                // selectedPosition picks the source list: 0 the loaded list, 1 favourites, 2 history,
                // 3 watch later, anything else the named category at selectedPosition.
                int listType = browseFragment.selectedPosition;
                if (listType == 0) {
                    categoryItems.addAll(browseFragment.vodList);
                } else if (listType == 1) {
                    categoryItems.addAll(browseFragment.favoriteStore.getAll(PortalUtils.cachedVersion));
                } else if (listType == 2) {
                    categoryItems.addAll(browseFragment.historyStore.getAll(PortalUtils.cachedVersion));
                } else if (listType == 3) {
                    categoryItems.addAll(browseFragment.watchLaterStore.getAll(PortalUtils.cachedVersion));
                } else {
                    categoryItems.addAll(StalkerChannelManager.getNamedVodCategory(browseFragment.pendingUrls.get(browseFragment.selectedPosition)).getVodChannels());

                }
                // Selected movie is last in its list: take the first five (or all, if fewer), then
                // drop the selection. Example: a list of 3 with the selection at index 2 gives
                // indexes 0 and 1.
                if (categoryItems.indexOf(browseFragment.selectedVod) == categoryItems.size() - 1) {
                    if (categoryItems.size() < 5) {
                        for (int j = 0; j < categoryItems.size(); j++) {
                            items.add(categoryItems.get(j));
                        }
                    } else {
                        for (int j = 0; j < 5; j++) {
                            items.add(categoryItems.get(j));
                        }
                    }
                    // Only needed if the selection was among the first five; otherwise remove
                    // finds nothing and the list is unchanged.
                    items.remove(browseFragment.selectedVod);
                } else {
                    // If selectedVod is not in the list at all, indexOf gives -1, so nextIndex is
                    // 0 and copying starts at the top.
                    int nextIndex = categoryItems.indexOf(browseFragment.selectedVod) + 1;
                    // The size check runs before each add, so the loop stops once six items are
                    // held. Example: selection at index 2 of 20 copies indexes 3 to 8.
                    for (int j = nextIndex; j < categoryItems.size() && items.size() <= 5; j++) {
                        items.add(categoryItems.get(j));
                    }
                }

                //------ends here
                String catName = ((ListRow) browseFragment.selectedViewHolder).getHeaderItem().getName();
                // The header name of the focused row is sent along, so the player knows which
                // category the movie came from.
                i.putExtra("selectedCategory", catName);
                i.putExtra("topMovies", items);
                startActivity(i);
            }
        });
        // D-pad down on the download button hides all four action buttons and consumes the key;
        // every other key returns false so normal focus handling continues.
        downloadButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    playButton.setVisibility(View.GONE);
                    favouriteButton.setVisibility(View.GONE);
                    watchLaterButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // Toggles the selected movie in favourites for the current PortalUtils.cachedVersion and
        // flips the button label to match; Integer.parseInt throws NumberFormatException for an id
        // that is not numeric.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (browseFragment.favoriteStore.contains(Integer.parseInt(browseFragment.selectedVod.getId()), PortalUtils.cachedVersion)) {
                    browseFragment.favoriteStore.delete(browseFragment.selectedVod, PortalUtils.cachedVersion);
                    favouriteButton.setText(getString(R.string.add_to_my_collection));
                } else {
                    browseFragment.favoriteStore.insert(browseFragment.selectedVod, PortalUtils.cachedVersion);
                    favouriteButton.setText(getString(R.string.remove_fav));
                }
            }
        });
        // Made focusable so the remote's D-pad can reach the buttons.
        playButton.setFocusable(true);
        favouriteButton.setFocusable(true);
        watchLaterButton.setFocusable(true);
        downloadButton.setFocusable(true);
        detailLayout = findViewById(R.id.detail_layout);
        onairLoadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView onairLoadingGif = findViewById(R.id.onair_loading_gif);
        topStrip = findViewById(R.id.top_strip);
        // The browse fragment replaces whatever is in fragment_container; every later handler in
        // this activity reads its fields through browseFragment.
        this.browseFragment = new ClassicMoviesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
        ft.replace(R.id.fragment_container, browseFragment);
        ft.commit();
        // Wi-Fi state and connectivity changes all wake networkReceiver; registered once here and
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // The loading layout and dialog stay up until hideLoading runs, or until the timeout
        // runnable posted next fires after PortalUtils.readTimeoutMs.
        onairLoadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            this.timeoutHandler = new Handler();
            this.timeoutRunnable = new ClassicMoviesStalkerRunnable(this);
            this.timeoutHandler.postDelayed(timeoutRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception ex) {
            ex.getMessage();
        }
        // HomeKeyMonitor hands the Home key to AppExitHandler2; it is registered here and
        // unregistered in onDestroy.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new AppExitHandler2(this));
        monitor.register();
        //initial youtube trailer player
        YouTubeLifecycleHelper.attach(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(final YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                // Compares the new state against PLAYING, PAUSED and ENDED through AppHelpers; the
                // result is not used here.
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Stores the ready player in the activity field, which lets volumeRunnable start
                // trailers from then on.
                ClassicMoviesStalker.this.youTubePlayer = youTubePlayer;

            }
        });
    }

    /**
     * Each branch checks for ACTION_DOWN. Activity-switching keys start the target and call
     * finish(). Every branch except the two Back cases falls through to the separate if blocks and
     * then to super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three style keys save the chosen movie style in SettingsStore and replace this
        // screen with the matching movies activity.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_premium));
            Intent liveTv = new Intent(this, PremiumMoviesStalker.class);
            startActivity(liveTv);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_normal));
            Intent liveTv = new Intent(this, NormalMoviesStalker.class);
            startActivity(liveTv);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_formal));
            Intent liveTv = new Intent(this, FormalMoviesStalker.class);
            startActivity(liveTv);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the detail panel is open closes it instead of leaving the screen, and
            // returns true so the key goes no further.
            if (this.detailLayout.getVisibility() == View.VISIBLE) {
                // Deferred by 10 ms; it removes the details fragment if one exists, then hides the
                // panel and shows the browse rows again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ClassicMoviesStalker.this.browseFragment != null) {
                            if (ClassicMoviesStalker.this.browseFragment.detailsFragment != null) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction ft = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                                ft.remove(ClassicMoviesStalker.this.browseFragment.detailsFragment);
                                ft.commit();
                            }
                        }
                        ClassicMoviesStalker.this.detailLayout.setVisibility(View.GONE);
                        ClassicMoviesStalker.this.fragmentContainer.setVisibility(View.VISIBLE);
                    }
                }, 10);
                return true;
            } else {
                // Back on the browse rows asks to leave through the exit dialog; returning false
                // here skips super.onKeyDown.
                PortalUtils.showExitMoviesDialog(this);
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // genresLoading guards against starting a second network genre load while one is in
            // progress.
            if (!this.browseFragment.genresLoading) {
                try {
                    // The next pending genre is pulled only when rowsAdapter.size() minus
                    // selectedPosition is 9 or less.
                    if ((this.browseFragment.rowsAdapter.size() - this.browseFragment.selectedPosition) <= 9) {
                        // Example: 20 rows with selectedPosition 12 leaves 8, so the next genre is
                        // pulled; at selectedPosition 10 the gap is 10 and nothing happens. poll
                        // returns null once the queue is empty.
                        GenresJ category = (GenresJ) this.browseFragment.pendingGenres.poll();
                        if (category != null) {
                            if (this.browseFragment.hasCategory(category.getTitle())) {
                                // A genre the fragment already has is loaded through
                                // GenresLoadTask and does not set genresLoading.
                                this.browseFragment.new GenresLoadTask(category).execute();
                            } else {
                                // Set before the request starts so further D-pad presses cannot
                                // start a second load.
                                this.browseFragment.genresLoading = true;
                                Call<Vod> call = this.browseFragment.genreCall;
                                // Any earlier genre request still in flight is cancelled, along
                                // with all other pending requests, before the new load.
                                if (call != null) {
                                    call.cancel();
                                    PortalUtils.cancelAllRequests();
                                }
                                // Loads the polled genre, passing 1 as the first argument to
                                // loadGenre.
                                this.browseFragment.loadGenre(1, category);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new CheckBlockageCallback4(this));
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(this);
        }
        // Key code 10082 and the platform Settings key both open SettingXIIActivity and close this
        // screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settings = new Intent(this, SettingXIIActivity.class);
            startActivity(settings);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settings = new Intent(this, SettingXIIActivity.class);
            startActivity(settings);
            finish();
        }
        // Key code 10088 opens the same settings screen with the "portal" extra set to the
        // edit-groups menu item.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settings = new Intent(this, SettingXIIActivity.class);
            settings.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(settings);
            finish();
        }
        // F5 goes to live TV: the activity is chosen by PortalUtils.portalType and the saved live
        // TV style, and an unknown style falls back to the Modern activity.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveStyle = SettingsStore.getLiveTvStyle(this);
                Intent liveTv = null;
                if (liveStyle.equals(getString(R.string.tv_style_classic))) {
                    liveTv = new Intent(this, ClassicLiveTvStalker.class);
                } else if (liveStyle.equals(getString(R.string.tv_style_normal))) {
                    liveTv = new Intent(this, NormalLiveTvStalker.class);

                } else if (liveStyle.equals(getString(R.string.tv_style_formal))) {
                    liveTv = new Intent(this, FormalLiveTvStalkerActivity.class);

                } else {
                    liveTv = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(liveTv);

            } else {
                String liveStyle = SettingsStore.getLiveTvStyle(this);
                Intent liveTv;
                if (liveStyle.equals(getString(R.string.tv_style_classic))) {
                    liveTv = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(liveTv);
                    finish();
                } else if (liveStyle.equals(getString(R.string.tv_style_normal))) {
                    liveTv = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(liveTv);

                } else if (liveStyle.equals(getString(R.string.tv_style_formal))) {
                    liveTv = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(liveTv);

                } else {
                    liveTv = new Intent(this, ModernLiveTvActivity.class);
                    startActivity(liveTv);

                }
            }
            // Reached after every F5 path, so this screen closes whichever live TV activity was
            // started.
            finish();
        }
        // F7 goes to series in the same way, choosing between the Stalker and M3U series
        // activities by the saved series style; an unknown style falls back to Premium.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                Intent seriesIntent = null;
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(this, NormalSeriesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(this, ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(this, FormalSeriesStalker.class);
                } else {
                    seriesIntent = new Intent(this, PremiumSeriesStalker.class);
                }
                startActivity(seriesIntent);
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(this);
                Intent seriesIntent = null;
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(this, ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(this, NormalSeriesM3u.class);
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    seriesIntent = new Intent(this, PremiumSeriesM3u.class);
                }
                startActivity(seriesIntent);
            }
            finish();
        }

        // F8 opens the normal radio player only when the radio style matches the normal style
        // (ignoring case); any other value opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {

            String radioStyle = SettingsStore.getRadioStyle(this);
            Intent i;
            if (radioStyle.equalsIgnoreCase(getString((R.string.radio_style_normal)))) {
                i = new Intent(this, NormalRadioPlayerActivity.class);

            } else {
                i = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(i);
            finish();
        }
        // Reached by every key except Back, so the default Activity key handling still runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the pending timeout, then hides the loading layout, shows the top strip and dismisses
     * the loading dialog; the try block catches the NullPointerException thrown if this runs
     * before onCreate has created timeoutHandler.
     */
    public final void hideLoading() {
        try {
            this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
            this.onairLoadingLayout.setVisibility(View.GONE);
            this.topStrip.setVisibility(View.VISIBLE);
            PortalUtils.dismissLoadingDialog();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * True as soon as any network reported by ConnectivityManager is in the CONNECTED state; false
     * when the service or its network array is null, or when no network is connected.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArr = connectivityManager.getAllNetworkInfo();
            if (networkInfoArr != null) {
                for (int i = 0; i < networkInfoArr.length; i++) {
                    if (networkInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Builds and shows a title-less dialog with a transparent background whose two buttons go to
     * WifiSettingsClickListener20 and DialogOkListener2.
     */
    public void networkConnectionDialog() {
        Button dialog_network, dialog_ok;
        try {
            // A new dialog is built only when none exists or the old one is hidden, so repeated
            // disconnect broadcasts do not stack dialogs.
            if (this.networkDialog == null || !this.networkDialog.isShowing()) {
                this.networkDialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                this.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.networkDialog.setContentView(dialogView);
                try {
                    this.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog_network = dialogView.findViewById(R.id.dialog_network);
                dialog_ok = dialogView.findViewById(R.id.dialog_ok);
                // Cancelable, so the user can also dismiss it with Back.
                this.networkDialog.setCancelable(true);
                dialog_network.setOnClickListener(new WifiSettingsClickListener20(this));
                dialog_ok.setOnClickListener(new DialogOkListener2(this));
                try {
                    if (this.networkDialog != null) {
                        this.networkDialog.show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    @Override
    public final void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask forceUpdate = PortalUtils.apkTask;
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Left empty so the framework's default back action, which would finish the activity, does not
     * run; back handling lives in onKeyDown.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Timeout removal and receiver unregistering share one try block, so an exception from the
     * first call skips the second.
     */
    @Override
    public final void onDestroy() {
        try {
            this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
            unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Called after super.onDestroy; it undoes the register() call from onCreate.
        monitor.unregister();
    }

    /**
     * Reloads favourites every time the screen comes to the front, so changes made on other
     * screens show up in the rows.
     */
    @Override
    public final void onResume() {
        try {
            if (this.browseFragment != null) {
                this.browseFragment.reloadFavorites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

}
