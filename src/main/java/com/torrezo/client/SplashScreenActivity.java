/*
 * Splash launch depends on connectivity, decided in two places that share the networkDialog field.
 * onCreate checks the active network and, when online, schedules the one-second forward. The
 * broadcast receiver, registered in onCreate and removed in onDestroy, reacts to later network
 * changes: it shows the offline dialog, or on reconnect dismisses it and forwards. The home-key
 * monitor follows the same register/unregister pairing.
 */
package com.torrezo.client;

import androidx.appcompat.app.AppCompatActivity;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import app.listeners.AppExitListener;
import app.listeners.DialogOkClickListener5;
import app.listeners.WifiSettingsClickListener22;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

/**
 * Shows the splash screen and forwards to StartActivity after one second when a network is active.
 * While offline it shows a no-network dialog instead, and forwards once a network is back.
 */
public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Stays null until the receiver first sees no connection. Once set, it marks this splash as
     * one that must forward when the network returns, because onCreate scheduled no start for it.
     */
    public Dialog networkDialog;
    /**
     * Created and registered in onCreate; onDestroy calls unregister on it, so it must be non-null
     * by then.
     */
    private HomeKeyMonitor monitor;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Once any network reports connected, an open dialog is dismissed. A splash that went
            // offline (it built the dialog) then forwards to StartActivity, once: finish() marks it
            // finishing for the broadcasts that follow.
            if (isNetworkConnected(SplashScreenActivity.this)) {
                if(networkDialog != null && networkDialog.isShowing()){
                    networkDialog.dismiss();
                }
                if (networkDialog != null && !isFinishing()) {
                    startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                    finish();
                }
            }
            if (!isNetworkConnected(SplashScreenActivity.this)) {
                // show the "no network" dialog unless it is already on screen
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        // Each offline broadcast that finds no dialog showing builds a new one, so
                        // the field always holds the latest dialog.
                        networkDialog = new Dialog(SplashScreenActivity.this);
                        View inflatedLayout = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(inflatedLayout);
                        try {
                            // A failure here only loses the transparent window background; the
                            // dialog is still shown.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Button networkButton = (Button) inflatedLayout.findViewById(R.id.dialog_network);
                        Button okButton = (Button) inflatedLayout.findViewById(R.id.dialog_ok);
                        // Back or an outside touch can dismiss it; the next offline broadcast then
                        // builds and shows a new one.
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener22(SplashScreenActivity.this));
                        okButton.setOnClickListener(new DialogOkClickListener5(SplashScreenActivity.this));

                        try {
                            if (null != networkDialog) {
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
     * Scans every network the ConnectivityManager lists and returns true on the first in CONNECTED
     * state. For example, Wi-Fi DISCONNECTED and mobile CONNECTED gives true. A null manager, a
     * null array, or no connected entry gives false.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm != null)
        {
            NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i=0; i<netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        
        ImageView mainBack = findViewById(R.id.main_back);

        // Wi-Fi network-state, Wi-Fi enable-state and general connectivity changes each trigger
        // the receiver to re-check the connection.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // unregisterReceiver in onDestroy throws IllegalArgumentException if this registration is
        // removed, so the two must stay paired.
        registerReceiver(networkReceiver, filter);

        monitor = new HomeKeyMonitor(this);
        // A home-key press is routed to AppExitListener for as long as the monitor is registered.
        monitor.setListener(new AppExitListener(this));
        monitor.register();

        // Unlike the receiver, this start decision looks only at the active network. When offline,
        // no forward to StartActivity is scheduled here: the receiver forwards once a network is
        // back.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network counts as offline, so no forward is scheduled here.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if(isConnected)
        {
            // The Handler posts to the main thread's looper; after 1000 ms StartActivity is
            // started and the splash is finished.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public final void run()
                {
                    Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            },1000);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here, so the receiver cannot fire on a
        // destroyed activity.
        unregisterReceiver(networkReceiver);
        monitor.unregister();
    }

    @Override
    public final void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask task = PortalUtils.apkTask;
        // The stored locale is applied to the base context before super attaches it, so the
        // activity's resources resolve in that locale.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }
}
