/*
 * Hosts the details screen for a series, using the same layout resource as the movie details page,
 * and always adds a details fragment chosen by the global portal type. It reads no intent extra.
 * While the screen is open, a home key monitor and a connectivity receiver are active. The
 * receiver shows a network dialog when no network is connected and dismisses it when one is. Both
 * are registered in onCreate and released in onDestroy.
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

import app.listeners.M3uSeriesExitHandler;
import app.listeners.WifiSettingsSeriesClickListener;
import app.listeners.WifiSettingsSeriesOkClickListener;

import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.SeriesDetailFragment2;
import app.ui.SeriesDetailsFragment3;

public class M3uSeriesDetailsActivity extends FragmentActivity {
    public ImageView backgroundImage;
    public DetailsSupportFragment fragment;
    /**
     * The latest network dialog, shared by the receiver for dismissal and by showNetworkDialog to
     * avoid duplicates.
     */
    public Dialog networkDialog;
    public HomeKeyMonitor mHomeWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_m3umoviesdetailspage);
        backgroundImage = findViewById(R.id.background_image);

        // The match ignores case. A "Stalker" portal gets SeriesDetailsFragment3, and every other
        // type gets SeriesDetailFragment2.
        if(!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            fragment = new SeriesDetailFragment2();
        }
        else {
            fragment = new SeriesDetailsFragment3();
        }
        FragmentManager transaction=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = app.util.ViewHelpers.createTransaction(transaction, transaction);
        // Replaces whatever fragment the container already holds.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        mHomeWatcher = new HomeKeyMonitor(this);
        mHomeWatcher.setListener(new M3uSeriesExitHandler(this));
        mHomeWatcher.register();

        // Wi-Fi state and general connectivity actions all feed the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast rechecks every network instead of reading the intent.
            if(isNetworkConnected(M3uSeriesDetailsActivity.this)){
                if(networkDialog != null && networkDialog.isShowing()){
                    networkDialog.dismiss();
                }
            }
            if(!isNetworkConnected(M3uSeriesDetailsActivity.this)){
                showNetworkDialog();
            }
        }
    };

    /**
     * True once any network from getAllNetworkInfo is CONNECTED. For example, mobile disconnected
     * with Wi-Fi connected gives true. A null manager, a null array or no connected entry gives
     * false.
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
            // A visible dialog blocks a new one, so a burst of broadcasts opens only one.
            // Otherwise a new dialog replaces the stored reference.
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
                // The back key may close the dialog, and the next broadcast without a connection
                // shows another.
                networkDialog.setCancelable(true);

                dialog_network.setOnClickListener(new WifiSettingsSeriesClickListener(this));

                dialog_ok.setOnClickListener(new WifiSettingsSeriesOkClickListener(this));
                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // Errors are printed and dropped, and the screen stays open without the dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        PortalUtils.ApkTask apkTask = PortalUtils.apkTask;
        // Locale handling runs on the new context before super attaches it.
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
