/*
 * Shows a full-screen bottom menu dialog with a clock, the device serial and MAC, a theme logo and
 * a horizontal grid of menu entries. The constructor builds a clock ticker and a key listener.
 * onCreate binds the views, loads the logo with Picasso and fills the grid from entries(). onStart
 * and onStop start and stop the ticker on the shared Handler so it runs only while the dialog is
 * visible. Pressing 1 saves the side menu style, closes this dialog and opens the style dialog.
 */
package app.bottommenu;

import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.torrezo.client.Models.MenuItem;
import com.torrezo.client.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Implements MenuAdapter.MenuHost so that it can pass itself to the adapter that fills the grid.
 */
public final class BottomMenuDialog extends Dialog implements MenuAdapter.MenuHost {
    /**
     * Stored at the end of the constructor; it must be an Activity, because the key listener casts
     * it.
     */
    public Context context;
    public Handler handler;
    public ArrayList<MenuItem> menuItems;
    public DialogInterface.OnKeyListener keyListener;
    public HorizontalGridView menuGrid;
    public SimpleDateFormat dateFormat;
    public TextView dateTimeView, orgMacView, macAddressView;
    public Runnable clockTicker;

    public BottomMenuDialog(Context ctx) {
        super(ctx);
        // The no-argument Handler binds to the looper of the constructing thread, so the dialog
        // must be built on the UI thread for the ticker's view updates.
        this.handler = new Handler();
        // Refreshes the clock every 20 seconds
        clockTicker = new Runnable() {
            public void run() {
                // dateTimeView and dateFormat are assigned only in onCreate, and the ticker is
                // first posted there, so both are set before run() executes.
                dateTimeView.setText(dateFormat.format(new Date()));
                // Reposting itself keeps the tick chain going until removeCallbacks breaks it in
                // onStart or onStop.
                handler.postDelayed(this, 20000);
            }
        };
        keyListener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Key 1 switches to the side menu style
                if (keyCode == KeyEvent.KEYCODE_1 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    {

                        // Saves the new style first so that the dialog opened next reads it;
                        // cancel() then closes this menu, and onStop removes the ticker.
                        SettingsStore.setMenuStyle((Activity) context, context.getResources().getString(R.string.menu_style_side));
                        cancel();
                        PortalUtils.showMenuStyleDialog((Activity) context);

                    }

                }

                if (keyCode == KeyEvent.KEYCODE_3) {
                    event.getAction();
                }
                if (keyCode == KeyEvent.KEYCODE_2) {
                    event.getAction();
                }


                // Returning false leaves every key, including 1, to the dialog's default handling,
                // so Back still cancels the menu.
                return false;

            }
        };
        this.context = ctx;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_menu_ii_layout);
        menuGrid = (HorizontalGridView) findViewById(R.id.bottom_menu_grid);
        ImageView leftArrow = (ImageView) findViewById(R.id.left_arrow);
        ImageView rightArrow = (ImageView) findViewById(R.id.right_arrow);
        // Gives text such as weekday, then day-month-year, then 24-hour time, split by bars;
        // Locale.ENGLISH keeps English day and month names whatever the device language is.
        dateFormat = new SimpleDateFormat("EEE | dd-MMM-yyyy | HH:mm", Locale.ENGLISH);
        dateTimeView = (TextView) findViewById(R.id.date_time);
        orgMacView = (TextView) findViewById(R.id.org_mac);
        macAddressView = (TextView) findViewById(R.id.mac_address);
        ImageView logo = (ImageView) findViewById(R.id.onair3_logo);
        dateTimeView.setText(dateFormat.format(new Date()));
        // Turns a MAC such as aa:bb:cc:dd:ee:ff into "SN  AA BB CC DD EE FF".
        orgMacView.setText(AppHelpers.newBuilder("SN  ").append(PortalUtils.readMacAddress(context).toUpperCase().replaceAll(":", " ")).toString());
        // substring(8, 17) needs a MAC string of at least 17 characters; for aa:bb:cc:dd:ee:ff it
        // gives ":dd:ee:ff", which becomes " DD EE FF" after the stored prefix.
        macAddressView.setText(PortalUtils.macPrefix.replaceAll(":", " ") + PortalUtils.readMacAddress(context).substring(8, 17).toUpperCase().replaceAll(":", " ") + "");

        try{

            // The saved theme name falls back to "turkeyflag" when nothing is stored.
            String backgroundName = context.getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE).getString("appnewthemename", "turkeyflag");
            // For a theme named X, the URL is panTvBottomUrl + X + "_bottominfo".
            String backgroundUrl = PortalUtils.panTvBottomUrl+backgroundName+"_bottominfo";
            Log.d("backNameIs", "changeMainBackground: "+backgroundUrl);
            if(backgroundName.equals("custom_theme"))
            {
                final File customImageFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/uploaded_flags/"+"custom_theme_flag.jpg");
                // If the uploaded image is missing, no request is made and the logo keeps the
                // image set by the layout.
                if(customImageFile.exists()) {

                    final Picasso loader = Picasso.get();
                    // The same drawable serves as placeholder while loading and as fallback if
                    // decoding fails.
                    loader.load(Uri.fromFile(customImageFile)).placeholder(R.drawable.onair3_logo).error(R.drawable.onair3_logo).into(logo, null);

                }
            }
            else
            {
                final Picasso loader=Picasso.get();
                RequestCreator imageRequest= loader.load(backgroundUrl);
                // On a network or HTTP failure, Picasso shows the error drawable, not the
                // placeholder.
                imageRequest.placeholder(R.drawable.onair3_logo).error(R.drawable.onair3_logo).into(logo, null);
            }

        }

        catch (Exception e)
        {
            // Reached when building the request throws, for example from a bad URL; the logo then
            // shows as the view background.
            logo.setBackgroundResource(R.drawable.onair3_logo);
            e.printStackTrace();
        }

        handler.postDelayed(clockTicker, 20000);
        menuItems = entries(context);
        // Passes this dialog as the adapter's MenuHost, together with the list built just above.
        final MenuAdapter adapter = new MenuAdapter(context, menuItems, this);
        menuGrid.setAdapter(adapter);

       setOnDismissListener(new OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface p1)
               {
                   if(PortalUtils.apkTask== null)
                   {

                   }

               }
       });
       setOnCancelListener(new OnCancelListener() {
           @Override
           public void onCancel(DialogInterface p1)
               {
                   if(PortalUtils.apkTask== null)
                   {

                   }

               }
       });
        // Installed last so that no key is handled before the views and fields above exist.
        setOnKeyListener(keyListener);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Setting only a custom layout would not fill the screen; MATCH_PARENT on both axes does.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A null background and zero dim leave the screen behind visible around the menu layout.
        getWindow().setBackgroundDrawable(null);
        getWindow().setDimAmount(0f);
        // onCreate has already posted the ticker, and onStart runs after it when the dialog is
        // shown; removing it first keeps only one tick chain alive.
        handler.removeCallbacks(clockTicker);
        handler.postDelayed(clockTicker, 20000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the clock updates while the dialog is hidden; onStart starts them again.
        handler.removeCallbacks(clockTicker);
    }





    /** The menu's entries, which the side menu shows too. */
    public static ArrayList<MenuItem> entries(Context context) {
        // Relies on the static PortalUtils.selectedMenuItem, so the entry for the current screen
        // is left out; Exit is always added last. For example, a registered device on Live TV gets
        // Refresh, Movies, Series, Radio, Multi Screen, Recording, Download, Settings, Local
        // Media, Play, Share and Exit, which is 12 entries. An unregistered device gets at most 7.
        ArrayList<MenuItem> menuItems;
        // Registered devices get Refresh first plus the content entries. Otherwise only Recording,
        // Download and Settings can appear; both then get Local Media, Play and Share, which need no
        // login. Each conditional entry is added only when the check returns false.
        if (SettingsStore.isRegistered(context)) {
            menuItems = new ArrayList();
            menuItems.add(new MenuItem(context.getResources().getString(R.string.refresh_menu_item), R.drawable.refresh_icon_ii_black));
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.live_tv_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.live_tv_menu_item), R.drawable.live_icon_black));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.movies_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.movies_menu_item), R.drawable.movies_icon_black));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.series_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.series_menu_item), R.drawable.series_icon_ii_black));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.radio_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.radio_menu_item), R.drawable.radio_icon_menu_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.multi_screen_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.multi_screen_menu_item), R.drawable.multi_screen_icon_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.recording_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.recording_menu_item), R.drawable.recording_icon_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.download_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.download_menu_item), R.drawable.download_icon_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.setting_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.setting_menu_item), R.drawable.settings_black_icon_ii));
            }
        } else {
            menuItems = new ArrayList();
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.recording_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.recording_menu_item), R.drawable.recording_icon_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.download_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.download_menu_item), R.drawable.download_icon_black_ii));
            }
            if (!ErrorLogger.isCurrentMenuEntry(context, R.string.setting_menu_item,PortalUtils.selectedMenuItem)) {
                menuItems.add(new MenuItem(context.getResources().getString(R.string.setting_menu_item), R.drawable.settings_black_icon_ii));
            }
        }
        if (!ErrorLogger.isCurrentMenuEntry(context, R.string.local_media_item,PortalUtils.selectedMenuItem)) {
            menuItems.add(new MenuItem(context.getResources().getString(R.string.local_media_item), R.drawable.local_media_icon));
        }
        if (!ErrorLogger.isCurrentMenuEntry(context, R.string.play_menu_item,PortalUtils.selectedMenuItem)) {
            menuItems.add(new MenuItem(context.getResources().getString(R.string.play_menu_item), R.drawable.video_clips_black));
        }
        if (!ErrorLogger.isCurrentMenuEntry(context, R.string.share_menu_item,PortalUtils.selectedMenuItem)) {
            menuItems.add(new MenuItem(context.getResources().getString(R.string.share_menu_item), R.drawable.share_id_icon));
        }
        // Exit is never filtered, so the list is never empty.
        menuItems.add(new MenuItem(context.getResources().getString(R.string.exit_menu_item), R.drawable.exit_icon_black_ii));
        return menuItems;
    }
}
