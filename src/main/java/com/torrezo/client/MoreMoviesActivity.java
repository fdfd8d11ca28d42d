/*
 * Shows a movie detail screen whose body is a MoreMoviesFragment placed in the fragment container,
 * and watches connectivity while the screen is alive. onCreate binds the header views, registers a
 * home key monitor and a network broadcast receiver, then commits the fragment. The receiver
 * dismisses or raises one shared network dialog as the connection comes and goes, and onDestroy
 * unregisters both the receiver and the monitor. onKeyDown routes the menu keys to the shared menu
 * style dialog and F4 to a network speed dialog, while onResume asks the fragment to refresh its
 * rows.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.listeners.DialogOkListener;
import app.listeners.ExitAppListener;
import app.listeners.WifiSettingsClickListener9;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.MoreMoviesFragment;

public class MoreMoviesActivity extends FragmentActivity {


    public ImageView bannerImage;
    public ImageView durationIcon, genresIcon, sampleContentImage;
    public ImageView titleLogo;
    public TextView movieName;
    public TextView movieInfo;
    public TextView description;
    /**
     * Most recently built no-network dialog, null until the first offline broadcast; the receiver
     * dismisses it, and showNetworkDialog replaces it only when it is not showing.
     */
    public Dialog networkDialog;
    /**
     * Created once in onCreate and refreshed on every onResume.
     */
    public MoreMoviesFragment contentFragment;
    public ProgressBar watchedProgress;
    public TextView durationText;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    public HomeKeyMonitor homeKeyMonitor;

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.layout_m3umoviesactivity);

        this.movieName = findViewById(R.id.movieName);


        this.movieInfo = findViewById(R.id.movie_info);


        this.description = findViewById(R.id.description);


        this.bannerImage = findViewById(R.id.image_banner);

        this.titleLogo = findViewById(R.id.title_logo);

        this.durationIcon = findViewById(R.id.duration_icon);
        // The duration and genres icons and the watched progress bar start hidden, and nothing in
        // this class makes them visible again.
        ImageView imageView3 = this.durationIcon;
        imageView3.setVisibility(View.GONE);

        this.genresIcon = findViewById(R.id.genres_icon);
        ImageView imageView4 = this.genresIcon;
        imageView4.setVisibility(View.GONE);
        this.watchedProgress = findViewById(R.id.watched_progress);
        this.watchedProgress.setVisibility(View.GONE);

        this.sampleContentImage = findViewById(R.id.sample_content_img);


        FrameLayout frameLayout = findViewById(R.id.fragment_container);


        this.durationText = findViewById(R.id.duration_txt);

        RelativeLayout relativeLayout = findViewById(R.id.onair_loading_layout);

        ImageView imageView5 = findViewById(R.id.onair_loading_gif);


        this.contentFragment = new MoreMoviesFragment();
        // The monitor gets an ExitAppListener bound to this activity and is registered at once,
        // before the network receiver.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ExitAppListener(this));
        homeKeyMonitor.register();
        // Wifi state, wifi network state and general connectivity broadcasts all go to
        // networkReceiver, which re-checks the connection itself rather than reading the intent.
        IntentFilter iFilter = new IntentFilter();

        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, iFilter);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // replace drops any fragment already in the container, so the container ends up holding
        // the newly built fragment; commit schedules the change rather than running it at once.
        FragmentTransaction ATransaction = supportFragmentManager.beginTransaction();
        ATransaction.replace(R.id.fragment_container, this.contentFragment);
        ATransaction.commit();
    }

    /**
     * Ignores the intent contents and asks isNetworkConnected each time. When connected, a showing
     * dialog is dismissed; when not, showNetworkDialog runs, which does nothing if a dialog is
     * already up, so repeated offline broadcasts do not stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {

            if (isNetworkConnected(MoreMoviesActivity.this)) {
                if (networkDialog != null) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
            }
            if (!isNetworkConnected(MoreMoviesActivity.this)) {
                MoreMoviesActivity.this.showNetworkDialog();
            }
        }
    };
    /**
     * Returns true at the first network reported CONNECTED, and false when the manager or its list
     * is null or no entry is connected. Example: a disconnected wifi entry followed by a connected
     * mobile entry returns true on the second pass.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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

    private void showNetworkDialog() {
        try {
            // A new dialog is built only when none exists or the previous one was dismissed, and
            // the field is then overwritten with the fresh instance.
            if (networkDialog == null || !networkDialog.isShowing()) {

                networkDialog = new Dialog(MoreMoviesActivity.this);

                final View customView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);

                // The no-title feature must be requested before setContentView, or Dialog throws.
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(customView);
                try {
                    // A transparent window background lets the custom layout's own shape show; a
                    // failure here is printed and the dialog still opens.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                final Button network_settings = (Button) customView.findViewById(R.id.dialog_network);
                final Button ok_button = (Button) customView.findViewById(R.id.dialog_ok);
                // Cancelable, so the back key closes it without either button.
                networkDialog.setCancelable(true);
                network_settings.setOnClickListener(new WifiSettingsClickListener9(this));
                ok_button.setOnClickListener(new DialogOkListener(this));
                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.ApkTask apkTask = PortalUtils.apkTask;
        // The locale is applied to the incoming context before it becomes the base context.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    @Override
    public final void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; that exception is
            // printed and teardown continues.
            unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The movies menu label is stored in PortalUtils.selectedMenuItem before the menu
                // style dialog opens.
                PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                break;
                default:
                    // A key code equal to PortalUtils.menuKeyCode opens the same dialog, but
                    // only on ACTION_DOWN. The break then skips the F4 check.
                    if(keyCode == PortalUtils.menuKeyCode) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                            PortalUtils.showMenuStyleDialog(this);
                            break;
                        }
                    }
                    // Reached for every other key code, including the custom menu code when the
                    // action is not ACTION_DOWN.
                    if (keyCode == KeyEvent.KEYCODE_F4) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            PortalUtils.showNetworkSpeedDialog(this);
                        }
                    }
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    public final void onResume() {
        try {
            // The fragment is refreshed before super.onResume; an exception from the refresh is
            // printed and the resume still completes.
            this.contentFragment.refreshRows();
        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
        super.onResume();
    }
}
