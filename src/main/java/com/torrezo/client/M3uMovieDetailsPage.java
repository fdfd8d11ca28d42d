/*
 * Shows the details of one movie passed in the launching intent: its first backdrop image goes
 * behind the content, and one of two details fragments goes into the container, chosen by the
 * global portal type. While the page is open it watches the home key and listens for Wi-Fi and
 * connectivity broadcasts. It shows a network dialog when no network is connected and dismisses it
 * once one is. The receiver and the home key monitor are registered in onCreate and released in
 * onDestroy, so those calls must stay paired.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.DetailsSupportFragment;

import app.listeners.M3uExitListener;
import app.listeners.WifiSettingsClickListener14;
import app.listeners.WifiSettingsOkClickListener;

import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.MovieDetailsFragment2;
import app.ui.MovieDetailsFragment3;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.Movie;

public class M3uMovieDetailsPage extends FragmentActivity {

    public ImageView backgroundImage;
    public DetailsSupportFragment fragment;
    /**
     * Holds the latest network dialog. The receiver reads it to dismiss the dialog, and
     * showNetworkDialog reads it to avoid opening a second one over a visible one.
     */
    public Dialog networkDialog;
    public HomeKeyMonitor mHomeWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_m3umoviesdetailspage);
        // A missing extra gives null, which skips both the backdrop and the fragment. The home key
        // monitor and the receiver below are still registered.
        Movie selectedMovie = (Movie) getIntent().getSerializableExtra("selectedMovie");
        if (selectedMovie != null) {
            backgroundImage = findViewById(R.id.background_image);
            // Only the first backdrop URL is used. A null or empty list leaves the image view as
            // the layout defines it, and a failed load shows the placeholder drawable.
            if (selectedMovie.getInfo().getBackdrop_path() != null && selectedMovie.getInfo().getBackdrop_path().size() > 0) {
                Glide.with(this)
                        .load(selectedMovie.getInfo().getBackdrop_path().get(0))
                        .error(R.drawable.back_placeholder1)
                        .override(1920, 1080)
                        .fitCenter()
                        .into(backgroundImage);
            }
            // The comparison ignores case, so "stalker" selects MovieDetailsFragment2 and any
            // other portal type selects MovieDetailsFragment3.
            if(!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                fragment = new MovieDetailsFragment3();
            }
            else {
                fragment = new MovieDetailsFragment2();
            }

            FragmentManager transaction=getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = app.util.ViewHelpers.createTransaction(transaction, transaction);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }

        mHomeWatcher = new HomeKeyMonitor(this);
        mHomeWatcher.setListener(new M3uExitListener(this));
        mHomeWatcher.register();

        // All three actions reach the same receiver, so a change reported through either Wi-Fi
        // state or general connectivity triggers a recheck.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // State is rechecked across all networks on each broadcast rather than read from the
            // intent.
            if(isNetworkConnected(M3uMovieDetailsPage.this)){
                if(networkDialog != null && networkDialog.isShowing()){
                    networkDialog.dismiss();
                }
            }
            if(!isNetworkConnected(M3uMovieDetailsPage.this)){
                showNetworkDialog();
            }
        }
    };

    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED, so Wi-Fi
     * disconnected with Ethernet connected gives true. A missing ConnectivityManager, a null array
     * or no connected entry gives false.
     */
    public boolean isNetworkConnected(Context context) {
        String serviceName = Context.CONNECTIVITY_SERVICE;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(serviceName);
        if(connectivityManager != null){
            @SuppressLint("MissingPermission") NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if(networkInfos != null){
                for(int i=0; i<networkInfos.length; i++){
                    if(networkInfos[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showNetworkDialog(){
        try {
            // Skipping while a dialog is visible stops repeated broadcasts from stacking dialogs.
            // Otherwise a fresh dialog replaces the stored one.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(dialogView);
                try {
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Button dialog_network = (Button) dialogView.findViewById(R.id.dialog_network);
                Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
                // The back key can close the dialog, and a later broadcast without a connection
                // opens a new one.
                networkDialog.setCancelable(true);

                dialog_network.setOnClickListener(new WifiSettingsClickListener14(this));

                dialog_ok.setOnClickListener(new WifiSettingsOkClickListener(this));
                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // A failure while building or showing the dialog is printed and swallowed, and the
            // activity keeps running without it.
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        PortalUtils.ApkTask apkTask = PortalUtils.apkTask;
        // The locale is applied to the incoming context before super attaches it as the base.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        // Releases the home key monitor registered in onCreate.
        mHomeWatcher.unregister();
    }
}
