/*
 * Shows a series detail screen built around a SeriesDetailsFragment in the fragment container,
 * with connectivity tracked for as long as the activity lives. onCreate binds the header views,
 * registers a home key monitor with a MoreSeriesExitCallback and a broadcast receiver for wifi and
 * connectivity changes, then commits the fragment. The receiver closes the shared network dialog
 * once any network is connected and opens it otherwise, and onDestroy unregisters both. onResume
 * asks the fragment to refresh all its items.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.listeners.MoreSeriesExitCallback;
import app.listeners.SeriesDialogOkListener;
import app.listeners.WifiSettingsClickListener15;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.SeriesDetailsFragment;

public class MoreSeriesActivity extends FragmentActivity {
    public ImageView durationIcon,genresIcon,sampleContentImage,bannerImage,titleLogo;
    public TextView movieName,movieInfo,durationText,description;
    public SeriesDetailsFragment contentFragment;
    /**
     * Latest no-network dialog, null until the first offline broadcast; replaced only when it is
     * not showing.
     */
    public Dialog networkDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public HomeKeyMonitor homeKeyMonitor;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.layout_m3useriesactivity);

        this.movieName = findViewById(R.id.movieName);
        TextView imgRating=findViewById(R.id.img_rating);
        this.movieInfo = findViewById(R.id.movie_info);

        this.durationIcon = findViewById(R.id.duration_icon);
        // Both icons start hidden, and nothing in this class shows them again.
        this.durationIcon.setVisibility(View.GONE);
        this.genresIcon = findViewById(R.id.genres_icon);
        this.genresIcon.setVisibility(View.GONE);
        this.sampleContentImage = findViewById(R.id.sample_content_img);
        this.description = findViewById(R.id.description);
        this.titleLogo = findViewById(R.id.title_logo);
        this.bannerImage=findViewById(R.id.image_banner);
        RatingBar ratingBar=findViewById(R.id.movie_rating);
        TextView releaseDateTv=findViewById(R.id.release_date_txt);
        this.durationText=findViewById(R.id.duration_txt);
        this.contentFragment = new SeriesDetailsFragment();
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new MoreSeriesExitCallback(this));
        // The monitor is registered before the receiver and unregistered after it in onDestroy.
        homeKeyMonitor.register();

        // Three broadcast actions feed networkReceiver, which ignores the intent and re-checks
        // connectivity itself.
        IntentFilter iFilter = new IntentFilter();

        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, iFilter);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ATransaction = supportFragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container; commit queues the change
        // instead of applying it immediately.
        ATransaction.replace(R.id.fragment_container,this.contentFragment);
        ATransaction.commit();
    }
    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.ApkTask apkTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }
    /**
     * Dismisses a showing dialog when connected; otherwise calls showNetworkDialog, which skips
     * the work while a dialog is up, so repeated offline broadcasts open only one.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent)
        {

            if(isNetworkConnected(MoreSeriesActivity.this)){
                if(networkDialog != null) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
            }
            if(!isNetworkConnected(MoreSeriesActivity.this)){
                MoreSeriesActivity.this.showNetworkDialog();
            }
        }
    };
    /**
     * Loops over every reported network and stops at the first CONNECTED one; a null manager, a
     * null list or an empty list all give false.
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
    private void showNetworkDialog()
    {
        try {
            // Building happens only with no dialog or a dismissed one, and the field then points
            // at the new instance.
            if(networkDialog== null || !networkDialog.isShowing()) {


                networkDialog=new Dialog(MoreSeriesActivity.this);
                final View customView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);


                // Requesting no title must come before setContentView.
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(customView);
                try {
                    // Transparent window background so only the inflated layout is drawn; a
                    // failure is printed and ignored.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final Button network_settings = (Button) customView.findViewById(R.id.dialog_network);
                final Button ok_button = (Button) customView.findViewById(R.id.dialog_ok);
                networkDialog.setCancelable(true);

                // The settings button gets WifiSettingsClickListener15 and OK gets
                // SeriesDialogOkListener, both bound to this activity.
                network_settings.setOnClickListener(new WifiSettingsClickListener15(this));
                ok_button.setOnClickListener(new SeriesDialogOkListener(this));
                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public final void onDestroy() {
        try {
            // Throws if the receiver is not registered; caught so super.onDestroy and the monitor
            // cleanup still run.
            unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
    @Override
    public final void onResume() {
        try {
            // The refresh runs before super.onResume; any exception is printed and the resume goes
            // on.
            this.contentFragment.refreshAllItems();
        } catch (Exception e) {e.printStackTrace();}
        super.onResume();
    }
}
