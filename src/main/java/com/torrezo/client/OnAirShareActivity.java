/*
 * Shows the stream that the stream-info endpoint returns for this device's MAC address, as either
 * a movie card or a series card, and sends remote-control keys on to the app's other sections.
 * onCreate sets the background, binds the views, shows the formatted MAC, starts ServerApi when a
 * network is active, attaches the listeners, and registers a home-key monitor and a connectivity
 * receiver. The Retrofit callback fills whichever card matches the response type and copies the
 * stream details into public fields. The receiver shows or dismisses a no-network dialog as
 * connectivity changes. onDestroy unregisters both the receiver and the monitor that onCreate
 * registered.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.CheckBlockageCallback5;
import app.listeners.DialogOkClickListener6;
import app.listeners.NetworkSettingsClickListener;
import app.listeners.OnAirShareClickListener;
import app.listeners.OnAirShareClickListener2;
import app.listeners.ShareClickListener2;
import app.listeners.ShareExitListener;
import app.listeners.ShareFocusListener;
import app.listeners.ShareFocusListener2;

import app.api.OnAirApi;
import app.util.ErrorLogger;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;

import com.bumptech.glide.Glide;
import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.GetStreamInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity whose public view and data fields can be reached by the listener objects that onCreate
 * builds with this activity.
 */
public class OnAirShareActivity extends AppCompatActivity {

    /**
     * A stream-info response makes at most one of these two layouts visible. A failure or an empty
     * rmac hides both.
     */
    public LinearLayout movieLayout, seriesLayout;
    public ImageView movieThumbnail, seriesThumbnail, seriesExpireIcon, seriesDurationIcon, shareIdIcon, movieDivider, seriesDivider, movieExpireIcon, movieDurationIcon, shareMacIcon;
    public TextView ratingText, videoTitleText, typeText, macAddressText, movieDurationText, movieExpireText, movieDescriptionText, seriesTitleText, seasonNameText, episodeNameText, macAddressSeries, seriesDurationText, seriesExpireText, seriesDescriptionText, macIdText;

    /**
     * Filled from the latest stream-info response. streamUrl starts as an empty string and the
     * others start as null, so before any successful response readers see "" for the URL and null
     * for the rest. seasonName and episodeName are set only by series responses, and a movie
     * response does not reset them.
     */
    public String streamUrl = "", imageUrl, description, duration, videoTitle, seasonName, episodeName;
    public Button refreshButton;
    public RelativeLayout youtubePoster, seriesPoster;
    /**
     * Created on demand by Networkdialog. Its isShowing state is what both Networkdialog and
     * networkReceiver check before showing or dismissing.
     */
    public Dialog networkDialog;
    public HomeKeyMonitor homekeyMonitor;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onair_share);

        // --- BACKGROUND SETTING ---
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.top_relative_layout);
        try {
            String bg = SettingsStore.getLiveBg(this);
            // getIdentifier returns 0 when no drawable has the stored name, and
            // setBackgroundResource(0) then clears the background instead of throwing.
            int rsd = getResources().getIdentifier(bg, "drawable", getPackageName());
            ll.setBackgroundResource(rsd);
        } catch (Exception e) {
            e.printStackTrace();
            String bg = SettingsStore.getLiveBg(this);
            int rsd = getResources().getIdentifier(bg, "drawable", getPackageName());
            ll.setBackgroundResource(rsd);

        }
        // Finding views by ID
        {
            movieLayout = findViewById(R.id.movie_layout);
            seriesLayout = findViewById(R.id.series_layout);

            movieThumbnail = findViewById(R.id.thumb_nail);
            seriesThumbnail = findViewById(R.id.series_thumnail);

            movieExpireIcon = findViewById(R.id.exipre_icon);
            movieDurationIcon = findViewById(R.id.duration_icon);
            shareMacIcon = findViewById(R.id.share_m_id);

            ratingText = findViewById(R.id.rating);
            videoTitleText = findViewById(R.id.video_title);
            typeText = findViewById(R.id.type);
            macAddressText = findViewById(R.id.mac_address);
            movieDurationText = findViewById(R.id.movie_duration);
            movieExpireText = findViewById(R.id.expire_duration);
            movieDescriptionText = findViewById(R.id.movie_description);

            seriesTitleText = findViewById(R.id.series_title);
            seasonNameText = findViewById(R.id.season_name);
            episodeNameText = findViewById(R.id.episode_name);
            macAddressSeries = findViewById(R.id.mac_address_series);
            seriesDurationText = findViewById(R.id.series_duration);
            seriesExpireText = findViewById(R.id.expire_duration_series);
            seriesDescriptionText = findViewById(R.id.series_description);

            LottieAnimationView lottieAnimationView = findViewById(R.id.animationView);

            macIdText = findViewById(R.id.mac_id);
            refreshButton = findViewById(R.id.resfresh_btn);

            youtubePoster = findViewById(R.id.youtube_poster);
            seriesPoster = findViewById(R.id.series_poster);

            shareIdIcon = findViewById(R.id.share_id_icon);

            seriesExpireIcon = findViewById(R.id.exipre_icon_series);
            seriesDurationIcon = findViewById(R.id.duration_icon_series);
            movieDivider = findViewById(R.id.divider);
            seriesDivider = findViewById(R.id.divider_series);
        }
        // This is only the first focus target. A successful response later moves focus to
        // whichever card it shows.
        refreshButton.requestFocus(); // Request focus on the refresh button
        // The MAC is upper-cased before grouping, so "00:1a:2b:3c:4d:5e" is shown as
        // "001A-2B3C-4D5E".
        macIdText.setText(formatMac(PortalUtils.readMacAddress(this).toUpperCase())); // Set formatted MAC address
        // Check network connection and load server data
        if (isNetworkConnected()) {
            // With no active network no request is sent, and both cards keep the visibility set in
            // the layout file.
            ServerApi(PortalUtils.readMacAddress(OnAirShareActivity.this));
        }

        // Set focus and click listeners

        movieLayout.setOnFocusChangeListener(new ShareFocusListener(this));
        seriesLayout.setOnFocusChangeListener(new ShareFocusListener2(this));
        // Each listener is constructed with this activity, giving it access to the public fields
        // above.
        refreshButton.setOnClickListener(new ShareClickListener2(this));
        movieLayout.setOnClickListener(new OnAirShareClickListener(this));
        seriesLayout.setOnClickListener(new OnAirShareClickListener2(this));

        // HomeKeyMonitor to detect home button press
        homekeyMonitor = new HomeKeyMonitor(this);
        // The register call below is paired with unregister in onDestroy.
        homekeyMonitor.setListener(new ShareExitListener(this));
        homekeyMonitor.register();

        // Register BroadcastReceiver for network state changes
        IntentFilter filter = new IntentFilter();
        // Each broadcast with any of these three actions runs networkReceiver.onReceive. That
        // method ignores the intent's contents and rechecks every network itself.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Static method to format MAC address
     */
    public static String formatMac(String mac) {
        StringBuilder s = new StringBuilder();
        try {
            // Colons are removed and the rest is grouped as 4, 4 and the remainder, e.g.
            // "00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E" and then "001A-2B3C-4D5E". Exactly 8
            // characters leave an empty last group, as in "ABCD-EFGH-". Fewer than 8 characters,
            // such as "ABC", make substring throw, and a null argument throws at replace; both
            // cases return "Mac N/A".
            mac = mac.replace(":", "");
            s.append(mac.substring(0, 4)).append("-");
            s.append(mac.substring(4, 8)).append("-");
            s.append(mac.substring(8));
            return s.toString();
        } catch (Exception e) {
            e.getMessage();
            return "Mac N/A";
        }
    }

    /**
     * Load stream info from server using MAC address
     */
    public final void ServerApi(String mac) {
        try {
            // The loading dialog shown here is dismissed on every exit path: in onResponse, in
            // onFailure, and in the outer catch for errors raised while building or enqueuing the
            // call.
            PortalUtils.showLoadingDialog(OnAirShareActivity.this);
            OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
            Call<GetStreamInfoResponse> streamInfoCall = onAirApi.getStreamInfo(mac);
            // enqueue runs the request off the main thread. Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why these callbacks can update
            // views directly.
            streamInfoCall.enqueue(new Callback<GetStreamInfoResponse>() {
                @Override
                public void onResponse(Call<GetStreamInfoResponse> call, Response<GetStreamInfoResponse> response) {
                    PortalUtils.dismissLoadingDialog();
                    try {
                        // A non-2xx response or a null body changes no view; only the loading
                        // dialog has been dismissed.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // An empty rmac means nothing is shared, so both cards are hidden.
                                // A null rmac or type throws and ends in the catch below as a
                                // toast. A type other than "movie" or "series" leaves visibility
                                // unchanged.
                                if (!response.body().getRmac().isEmpty()) {
                                    if (response.body().getType().equals("movie")) {
                                        movieLayout.setVisibility(View.VISIBLE);
                                        seriesLayout.setVisibility(View.GONE);
                                        movieLayout.requestFocus();
                                        Glide.with(OnAirShareActivity.this)
                                                .load(response.body().getImageUrl())
                                                .placeholder(R.drawable.placeholderblue1)
                                                .error(R.drawable.placeholderblue1)
                                                .into(movieThumbnail);

                                        ratingText.setText(response.body().getRating());
                                        videoTitleText.setText(response.body().getTitle());
                                        typeText.setText("Movie");
                                        // The movie card shows rmac, while the series card below
                                        // shows smac.
                                        macAddressText.setText(formatMac(response.body().getRmac()));
                                        movieDescriptionText.setText(response.body().getDescription());

                                        streamUrl = response.body().getStream();
                                        imageUrl = response.body().getImageUrl();
                                        description = response.body().getDescription();
                                        videoTitle = response.body().getTitle();
                                        // If getDuration returns null, toString throws here. The
                                        // catch then shows the exception message, while the fields
                                        // and views set above keep their new values.
                                        duration = response.body().getDuration().toString();

                                        int totalMinutes = response.body().getDuration();
                                        int extra = totalMinutes + 10; // Add 10 mins expire extra
                                        // Durations under 60 minutes show as minutes only;
                                        // otherwise they are split into hours and remainder
                                        // minutes. For example, 55 gives "55m", 60 gives "1h 0m"
                                        // and 135 gives "2h 15m".
                                        if (totalMinutes < 60) movieDurationText.setText(totalMinutes + "m");
                                        else {
                                            int minutes = totalMinutes % 60;
                                            int hours = totalMinutes / 60;
                                            movieDurationText.setText(hours + "h " + minutes + "m");
                                        }
                                        // The expire text uses the same format on duration plus
                                        // 10, so 55 gives "1h 5m" and 135 gives "2h 25m".
                                        if (extra < 60) movieExpireText.setText(extra + "m");
                                        else {
                                            int minutes = extra % 60;
                                            int hours = extra / 60;
                                            movieExpireText.setText(hours + "h " + minutes + "m");
                                        }

                                    } else if (response.body().getType().equals("series")) {
                                        seriesLayout.setVisibility(View.VISIBLE);
                                        movieLayout.setVisibility(View.GONE);
                                        seriesLayout.requestFocus();
                                        Glide.with(OnAirShareActivity.this)
                                                .load(response.body().getImageUrl())
                                                .placeholder(R.drawable.placeholderblue1)
                                                .error(R.drawable.placeholderblue1)
                                                .into(seriesThumbnail);

                                        seriesTitleText.setText(response.body().getTitle());
                                        seasonNameText.setText(response.body().getSeasonName());
                                        episodeNameText.setText(response.body().getEpisodeName());
                                        // Unlike the movie branch, the MAC shown here comes from
                                        // smac. The emptiness check above, however, was made on
                                        // rmac.
                                        macAddressSeries.setText(formatMac(response.body().getSmac()));
                                        seriesDescriptionText.setText(response.body().getDescription());

                                        streamUrl = response.body().getStream();
                                        imageUrl = response.body().getImageUrl();
                                        description = response.body().getDescription();
                                        videoTitle = response.body().getTitle();
                                        duration = response.body().getDuration().toString();

                                        // Only the series branch stores the season and episode
                                        // names.
                                        seasonName = response.body().getSeasonName();
                                        episodeName = response.body().getEpisodeName();

                                        int totalMinutes = response.body().getDuration();
                                        int extra = totalMinutes + 10; // Add 10 mins expire extra
                                        // Same formatting as the movie branch, e.g. 42 minutes
                                        // gives "42m" and expires at "52m".
                                        if (totalMinutes < 60) seriesDurationText.setText(totalMinutes + "m");
                                        else {
                                            int minutes = totalMinutes % 60;
                                            int hours = totalMinutes / 60;
                                            seriesDurationText.setText(hours + "h " + minutes + "m");
                                        }
                                        if (extra < 60) seriesExpireText.setText(extra + "m");
                                        else {
                                            int minutes = extra % 60;
                                            int hours = extra / 60;
                                            seriesExpireText.setText(hours + "h " + minutes + "m");
                                        }
                                    }
                                } else {
                                    // Both cards stay hidden, and focus stays where it was, since
                                    // neither card requests it.
                                    movieLayout.setVisibility(View.GONE);
                                    seriesLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the body accessors or view updates appears as a
                        // toast. Any view changes made before the exception remain in place.
                        Toast.makeText(OnAirShareActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.getMessage();
                    }
                }

                @Override
                public void onFailure(Call<GetStreamInfoResponse> call, Throwable t) {
                    PortalUtils.dismissLoadingDialog();
                    // Network errors, timeouts and conversion failures all arrive here. They are
                    // logged under this tag and both cards are hidden.
                    ErrorLogger.logFailure(t, new StringBuilder().append("onFailure: "), "ONAIR_SHARE_ERROR");
                    movieLayout.setVisibility(View.GONE);
                    seriesLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // This catch covers only synchronous errors thrown while creating the API or
            // enqueuing. Errors from the request itself go to onFailure.
            PortalUtils.dismissLoadingDialog();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Key event listener to switch activities and handle shortcuts
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent key) {
        // The menu opens on KEYCODE_MENU, or on a key whose code equals
        // PortalUtils.menuKeyCode with ACTION_DOWN. This branch does not return, so the checks
        // further down and super.onKeyDown still run for the same key.
        if ((keyCode == KeyEvent.KEYCODE_MENU
                || (keyCode == PortalUtils.menuKeyCode && key.getAction() == KeyEvent.ACTION_DOWN))) {

            // Save menu item version
            PortalUtils.selectedMenuItem = getResources().getString(R.string.share_menu_item);

            // Show menu dilog
            PortalUtils.showMenuStyleDialog(this);
            // Together with the menu, a blockage check for this MAC is sent when a network is
            // active. CheckBlockageCallback5, built with this activity, handles the reply.
            if (isNetworkConnected()) {
                Retrofit retrofit = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl);
                OnAirApi mthods = retrofit.create(OnAirApi.class);
                mthods.checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new CheckBlockageCallback5(this));
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && key.getAction() == KeyEvent.ACTION_DOWN) {
            // F4 only opens the speed dialog and then falls through to super.onKeyDown.
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && key.getAction() == KeyEvent.ACTION_DOWN) {
            // Go back to live tv
            if (SettingsStore.isRegistered(this)) PortalUtils.showExitMoviesDialog(this);
            else
                Toast.makeText(this, getString(R.string.go_back_to_live_message), Toast.LENGTH_SHORT).show();
            // Returning true consumes the back key, so super.onKeyDown and all the later checks
            // are skipped. A registered device gets the exit dialog; any other device gets only a
            // toast.
            return true;
        }

        // Setting
        if (keyCode == 10082 && key.getAction() == KeyEvent.ACTION_DOWN) {
            // Opens settings with no extras and finishes this activity.
            startActivity(new Intent(OnAirShareActivity.this, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && key.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(OnAirShareActivity.this, SettingXIIActivity.class));
            finish();
        }
        // Edit Groups
        if (keyCode == 10088 && key.getAction() == KeyEvent.ACTION_DOWN) {
            Intent i = new Intent(OnAirShareActivity.this, SettingXIIActivity.class);
            // Opens the same settings activity as above, but with a "portal" extra holding the
            // edit-groups menu string.
            i.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(i);
            finish();
        }

        // Series
        if (keyCode == KeyEvent.KEYCODE_F7 && key.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            // The target depends on portalType, compared with "Stalker" ignoring case, and on the
            // stored series style. A style that matches none of normal, classic or formal falls
            // through to the Premium variant.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(OnAirShareActivity.this, NormalSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(OnAirShareActivity.this, ClassicSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(OnAirShareActivity.this, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(OnAirShareActivity.this, PremiumSeriesStalker.class);
                }
            } else {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(OnAirShareActivity.this, ClassicSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(OnAirShareActivity.this, NormalSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(OnAirShareActivity.this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(OnAirShareActivity.this, PremiumSeriesM3u.class);
                }
            }
            // intent is always assigned by one of the branches above, so it is never null here.
            startActivity(intent);
            finish();
        }

        // Live Tv
        if (keyCode == KeyEvent.KEYCODE_F5 && key.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // Live TV chooses among the same styles, with Modern as the fallback in both the
            // Stalker and non-Stalker cases.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getLiveTvStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(OnAirShareActivity.this, ClassicLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(OnAirShareActivity.this, NormalLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(OnAirShareActivity.this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(OnAirShareActivity.this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String style = SettingsStore.getLiveTvStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(OnAirShareActivity.this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (style.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(OnAirShareActivity.this, NormalLiveTvActivity.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(OnAirShareActivity.this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(OnAirShareActivity.this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
        // Movie
        if (keyCode == KeyEvent.KEYCODE_F6 && key.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // Movies follow the series pattern, using the movie style and the Premium variant as
            // the fallback.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getMovieStyle(this);
                if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(OnAirShareActivity.this, NormalMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(OnAirShareActivity.this, ClassicMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(OnAirShareActivity.this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(OnAirShareActivity.this, PremiumMoviesStalker.class);
                }
            } else {
                String style = SettingsStore.getMovieStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(OnAirShareActivity.this, ClassicMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(OnAirShareActivity.this, NormalMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(OnAirShareActivity.this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(OnAirShareActivity.this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // Radio
        if (keyCode == KeyEvent.KEYCODE_F8 && key.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // Radio has two destinations: the normal player when the stored style matches
            // radio_style_normal ignoring case, and RadioPlayerActivity for any other value.
            String style = SettingsStore.getRadioStyle(this);
            if (style.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(OnAirShareActivity.this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(OnAirShareActivity.this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }

        // Every key except back ends up here, including the menu key and the navigation keys after
        // their activity has been started.
        return super.onKeyDown(keyCode, key);
    }


    /**
     * Broadcast receiver for network connectivity changes
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks call isAnyNetworkConnected, so any connected network dismisses the
            // dialog and only a complete loss of networks shows it.
            if (isAnyNetworkConnected(OnAirShareActivity.this)) {
                if (networkDialog != null) if (networkDialog.isShowing()) networkDialog.dismiss();
            }
            if (!isAnyNetworkConnected(OnAirShareActivity.this)) {
                Networkdialog(OnAirShareActivity.this);
            }

        }
    };


    /**
     * Method to show network dialog if no connection
     */

    private void Networkdialog(Context context) {
        try {
            // A new dialog is built only when none exists or the previous one is no longer
            // showing. This stops repeated disconnect broadcasts from stacking dialogs.
            if (networkDialog == null || !networkDialog.isShowing()) {
                // Create Dialog object
                networkDialog = new Dialog(OnAirShareActivity.this);

                // Set layout view
                View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                // The title feature must be requested before setContentView; Android rejects
                // requestWindowFeature once content has been added.
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(view);
                try {
                    // A transparent window background lets the shapes in the inflated layout show
                    // without the default dialog frame.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Find ok button and set click listener
                Button network_btn = (Button) view.findViewById(R.id.dialog_network);
                Button btn_ok = (Button) view.findViewById(R.id.dialog_ok);

                // Set dialog cancelable
                networkDialog.setCancelable(true);

                // Both buttons get listeners constructed with this activity. The dialog itself is
                // cancelable, so back also closes it.
                network_btn.setOnClickListener(new NetworkSettingsClickListener(this));
                btn_ok.setOnClickListener(new DialogOkClickListener6(this));

                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks every entry from getAllNetworkInfo and returns true at the first CONNECTED one. A
     * missing service or a null array gives false.
     */
    public final boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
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

    /**
     * Method to check if network connected
     */
    public final boolean isNetworkConnected() {
        // Checks only the active network, unlike isAnyNetworkConnected, and returns false when
        // there is no active network.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Lifecycle method - override back press to do nothing
     */
    @Override
    public final void onBackPressed() {
    }


    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkDownloadTask;
        // applyLocale runs on the incoming context before it is attached as this activity's base,
        // so resources are resolved after the locale step.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Lifecycle method - on destroy
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate. unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered.
        unregisterReceiver(networkReceiver);
        homekeyMonitor.unregister();
    }

}
