/*
 * Activity that lists saved downloads and routes remote-control keys to other screens. onCreate
 * reads every row of the local "downloads" table into the shared downloads list, which backs the
 * DownloadsAdapter and is indexed by list position in the click, long-click and removal handlers.
 * A click plays the chosen file in LocalMediaPlayer, while a long press opens a delete
 * confirmation whose OK button passes the position to DownloadRemoveListener. onKeyDown maps menu,
 * back, settings and function keys to dialogs or to screens chosen by portal type and stored
 * style, and each menu opening also starts an asynchronous server blockage check. A HomeKeyMonitor
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.torrezo.client;

import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.DownloadsAdapter;
import app.api.OnAirApi;
import app.listeners.DialogDismissClickSecond;
import app.listeners.DownloadRemoveListener;
import app.listeners.DownloadsPageCallback;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.DownloadDatabase;
import app.text.StringHelpers;
import app.log.AppHelpers;
import app.util.ViewHelpers;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.Downloads;
import com.torrezo.client.Players.LocalMediaPlayer;

import java.util.ArrayList;

public class DownloadsPage extends AppCompatActivity {

    /**
     * Filled once in onCreate and handed to the adapter; the click and long-click handlers look
     * entries up by the ListView position, so list rows and entries are expected to line up.
     */
    public ArrayList<Downloads> downloads = new ArrayList<>();
    public DownloadsAdapter adapter;
    /**
     * Opened in onCreate only to read the saved rows; its SQLite handle is closed again right
     * after the read.
     */
    public DownloadDatabase database;
    public ListView downloadsList;
    /**
     * Created and registered at the end of onCreate and unregistered in onDestroy.
     */
    private HomeKeyMonitor homeKeyMonitor;
    // Set for a short time after a long press so the following item click is ignored.
    public boolean longPressActive = false;
    public static final int DEFAULT_INDEX = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_page_layout);

        RelativeLayout background = findViewById(R.id.top_relative_layout);
        try {
            // The background drawable is found by the name stored in SettingsStore; getIdentifier
            // returns 0 when no drawable of that name exists in this package.
            background.setBackgroundResource(getResources().getIdentifier(SettingsStore.getLiveBg(this), "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
            background.setBackgroundResource(getResources().getIdentifier(SettingsStore.getLiveBg(this), "drawable", getPackageName()));
        }


        database = new DownloadDatabase(this);
        ArrayList<Downloads> savedDownloads = new ArrayList<>();
        try {
            // If open() returns false the page starts with an empty list; any exception during the
            // read is only printed and the page still opens.
            if (database.open()) {
                // Query with no selection, grouping or order, so every stored row is returned;
                // columns 0 to 8 are read in the order given by database.columnNames.
                Cursor cursor = database.database.query("downloads", database.columnNames, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    Downloads item = new Downloads();
                    item.setId(cursor.getInt(0));
                    item.setMovieName(cursor.getString(1));
                    item.setDuration(cursor.getString(2));
                    item.setRating(cursor.getString(3));
                    item.setPoster(cursor.getString(4));
                    item.setAge(cursor.getString(5));
                    item.setFilePath(cursor.getString(6));
                    item.setDescription(cursor.getString(7));
                    item.setReleaseDate(cursor.getString(8));
                    savedDownloads.add(item);
                }
                // Cursor and database handle are closed only on the normal path; an exception
                // inside the loop skips both closes.
                cursor.close();
                database.database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows go into a local list first, so if the read fails part way, the rows read before the
        // exception are still shown.
        downloads.addAll(savedDownloads);


        downloadsList = findViewById(R.id.downloads_list);
        adapter = new DownloadsAdapter(this, downloads);
        downloadsList.setAdapter(adapter);

        // Uses the ListView position directly as an index into downloads, then passes the entry's
        // file path, name and release date to the player with type "Downloads".
        downloadsList.setOnItemClickListener((parent, view, position, id) -> {
            if (!longPressActive) {
                Intent playIntent = new Intent(DownloadsPage.this, LocalMediaPlayer.class);
                playIntent.putExtra("type", "Downloads");
                playIntent.putExtra("file_path", downloads.get(position).getFilePath());
                playIntent.putExtra("recording_name", downloads.get(position).getMovieName());
                playIntent.putExtra("release_date", downloads.get(position).getReleaseDate());
                startActivity(playIntent);
            }
        });


        // DPAD_LEFT on ACTION_DOWN opens the side menu and a blockage check; returning false
        // leaves the key unconsumed, so the list's normal key handling still runs.
        downloadsList.setOnKeyListener((view, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Set before showMenuStyleDialog is called, so the dialog finds Downloads as
                    // the selected item.
                    PortalUtils.selectedMenuItem = getResources().getString(R.string.download_menu_item);
                    PortalUtils.showMenuStyleDialog(DownloadsPage.this);
                    checkBlockage();
                }
            }
            return false;
        });


        downloadsList.setOnItemLongClickListener((parent, view, position, id) -> {
            longPressActive = true;

            // The Handler is made on the UI thread, so the flag is cleared there after 900 ms and
            // item clicks work again.
            new Handler().postDelayed(() -> longPressActive = false, 900);

            Toast.makeText(DownloadsPage.this, "Long Clicked...", Toast.LENGTH_SHORT).show();

            try {
                // Reuses the exit dialog layout, replacing its title, name text and icon to turn
                // it into a delete confirmation.
                final Dialog dialog = new Dialog(this);
                LayoutInflater inflate = LayoutInflater.from(this);
                final View dialogLayout = inflate.inflate(R.layout.pro_exit_dialog, null);

                TextView titleView = dialogLayout.findViewById(R.id.exit_head_tv);
                titleView.setText(getString(R.string.do_you_want_to_download));

                Button dialogButton_ok = dialogLayout.findViewById(R.id.exit_ok_button);
                Button dialogButton_cancel = dialogLayout.findViewById(R.id.exit_cancel_button);

                TextView dialogTitleView = dialogLayout.findViewById(R.id.dialog_name);
                ImageView image_view = dialogLayout.findViewById(R.id.icon);
                dialogTitleView.setText(getString(R.string.delete));
                image_view.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogLayout);
                try {
                    // If setting the transparent background fails, the error is printed and the
                    // dialog still opens with its default background.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // OK passes this page, the long-pressed position and the dialog to
                // DownloadRemoveListener; cancel is handled by DialogDismissClickSecond with the
                // same dialog.
                dialogButton_ok.setOnClickListener(new DownloadRemoveListener(DownloadsPage.this,position,dialog));
                dialogButton_cancel.setOnClickListener(new DialogDismissClickSecond(dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the long press unconsumed, so an item click can still follow;
            // longPressActive is what blocks playback in that case.
            return false;
        });

        // Home key events are delivered to DownloadsPageCallback from registration here until
        // unregister() in onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new DownloadsPageCallback(DownloadsPage.this));
        homeKeyMonitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)  {
        // MENU acts on any action. The PortalUtils.menuKeyCode key code acts only on
        // ACTION_DOWN.
        if(keyCode==KeyEvent.KEYCODE_MENU || (keyCode== PortalUtils.menuKeyCode && event.getAction()==KeyEvent.ACTION_DOWN)){
            PortalUtils.selectedMenuItem = getResources().getString(R.string.download_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if((keyCode==KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction()==KeyEvent.ACTION_DOWN){
            // Only for an empty list; when rows exist, the list's own key listener opens the menu
            // on DPAD_LEFT.
            if (downloads.size()==0) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.download_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                checkBlockage();
            }
        } else if(keyCode==KeyEvent.KEYCODE_F4&&event.getAction()==KeyEvent.ACTION_DOWN){
            PortalUtils.showNetworkSpeedDialog(DownloadsPage.this);
        } else if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){

            // Registered users get the exit dialog, others a toast; BACK always returns true, so
            // the default back handling never runs and this key never closes the page directly.
            if (SettingsStore.isRegistered(this)) {
                PortalUtils.showExitMoviesDialog(this);
            } else {
                Toast.makeText(DownloadsPage.this, getString(R.string.go_back_to_live_message), Toast.LENGTH_SHORT).show();
            }


            return true;
        }


        // These checks are separate ifs outside the chain above; each launches its target screen
        // and then closes this page with finish().
        if ((keyCode == 10082) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        } else if ((keyCode == KeyEvent.KEYCODE_SETTINGS) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }

        // Opens the same settings screen, but with the "portal" extra set to the edit-groups menu
        // text.
        if ((keyCode == 10088) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        // F7 opens a series screen: portal type "Stalker" in any case selects the Stalker screens,
        // any other type the M3u ones; the stored style picks normal, classic or formal, and any
        // other value selects the Premium screen.
        if ((keyCode == KeyEvent.KEYCODE_F7) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String SeriesStyle = SettingsStore.getSeriesStyle(this);
                if (SeriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesStalker.class);
                } else if (SeriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesStalker.class);
                } else if (SeriesStyle.equals(getString(R.string.tv_style_formal))) {
                     intent = new Intent(this, FormalSeriesStalker.class);
                } else  {
                    intent = new Intent(this, PremiumSeriesStalker.class);
                }

             } else {
                String SeriesStyle = SettingsStore.getSeriesStyle(this);
                if (SeriesStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (SeriesStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (SeriesStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
             }
            startActivity(intent);
            finish();
        }

        // F5 picks a live TV screen the same way, with the Modern screen as the fallback for any
        // unmatched style.
        if((keyCode==KeyEvent.KEYCODE_F5)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
              Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String LiveTvStyle = SettingsStore.getLiveTvStyle(this);

                if (LiveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (LiveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (LiveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                 } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {

                String LiveTvStyle = SettingsStore.getLiveTvStyle(this);

                 if (LiveTvStyle.equals(getString(R.string.tv_style_classic))) {
                     intent = new Intent(this, ClassicLiveTvActivity.class);
                     startActivity(intent);
                     finish();
                } else if (LiveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(intent);
                } else if (LiveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ModernLiveTvActivity.class);
                     startActivity(intent);
                 }

            }

            // Every F5 path reaches this line, so the page closes after any live TV launch.
            finish();

        }
        // F6 picks a movie screen by portal type and stored movie style, again falling back to the
        // Premium screen.
        if((keyCode==KeyEvent.KEYCODE_F6)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
              Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                  String MovieStyle = SettingsStore.getMovieStyle(this);
                 if (MovieStyle.equals(getString(R.string.tv_style_normal))) {
                     intent = new Intent(this, NormalMoviesStalker.class);
                 } else if (MovieStyle.equals(getString(R.string.tv_style_classic))) {
                     intent = new Intent(this, ClassicMoviesStalker.class);
                }else if (MovieStyle.equals(getString(R.string.tv_style_formal))) {
                   intent = new Intent(this, FormalMoviesStalker.class);
               }else  {
                      intent = new Intent(this, PremiumMoviesStalker.class);
                 }

             } else {
                 String MovieStyle= SettingsStore.getMovieStyle(this);
                 if (MovieStyle.equals(getString(R.string.tv_style_classic))) {
                     intent = new Intent(this, ClassicMoviesM3u.class);
                 } else if (MovieStyle.equals(getString(R.string.tv_style_normal))) {
                     intent = new Intent(this, NormalMoviesM3u.class);
                 } else if (MovieStyle.equals(getString(R.string.tv_style_formal))) {
                     intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                     intent = new Intent(this, PremiumMoviesM3u.class);
                }
             }
            startActivity(intent);
            finish();
        }
        // The radio style is compared ignoring case; only the normal style opens
        // NormalRadioPlayerActivity, and every other value opens RadioPlayerActivity.
        if((keyCode==KeyEvent.KEYCODE_F8)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
           String StrRadioStyle = SettingsStore.getRadioStyle(this);
            Intent intent;
             if(StrRadioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))){
                intent = new Intent( this, NormalRadioPlayerActivity.class);
            }else{
                intent = new Intent( this, RadioPlayerActivity.class);
            }
             startActivity( intent);
            finish();
        }

        // Every key except BACK on ACTION_DOWN reaches the default handling here, including keys
        // already acted on above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask task = PortalUtils.apkTask;
        // The locale is applied to the base context before it is attached, so this activity's
        // resources use the locale set by LocaleHelper.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    // Asks the server whether this device is blocked.
    public final void checkBlockage() {
        // Builds a new Retrofit client for PortalUtils.apiBaseUrl on each call and sends this
        // device's MAC address; enqueue makes the call asynchronous, so the result arrives later
        // in the callbacks below.
        OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        String deviceMac = PortalUtils.readMacAddress(DownloadsPage.this);
        onAirApi.checkBlockage(deviceMac).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // If the body is null, the exception from getStatus is caught below and logged
                    // with the CHECK_BLOCK tag.
                    CheckBlockageResponse checkBlockageResponse = response.body();
                    if (checkBlockageResponse.getStatus() != null) {
                        if (!checkBlockageResponse.getStatus().isEmpty()){
                            // Only status "404" shows the block dialog; any other non-empty status
                            // is only logged, and a null or empty status does nothing.
                            if (checkBlockageResponse.getStatus().equals("404")) {
                                PortalUtils.showProBlockDialog(DownloadsPage.this);
                            } else {
                                Log.d("CHECK_BLOCK", "onResponse: "+checkBlockageResponse.getStatus()+", "+checkBlockageResponse.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                }

            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                // Network or response conversion failures are only logged, and nothing is shown to
                // the user.
                ErrorLogger.logFailure(t, StringHelpers.builder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }
}
