/*
 * Runs the start screen: most buttons open a portal setup, local media or on-air screen and finish
 * this one, while background music plays. On API 30 and up it asks for all-files access through
 * the system settings screen and checks again on return; below that it requests storage read and
 * write at runtime. networkReceiver shows a no-network dialog while no network is connected and
 * dismisses it on reconnect. Remote digits gather in numericInput; onKeyUp stamps lastKeyTime, and
 * numericInputCheck, reposted every second until destroyed, sends a four-digit code to short-code
 * login once keys stop for two seconds.
 */
package com.torrezo.client;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import app.listeners.DialogOkClickListener4;
import app.listeners.WelcomeExitHandler;
import app.listeners.WelcomeVideoCompletionListener;
import app.listeners.WifiSettingsClickListener21;
import app.log.AppHelpers;
import app.login.PortalHelper;
import androidx.core.app.ActivityCompat;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.LocalMedia.LocalMediaActivity;

@SuppressWarnings("CanBeFinal")
public class WelcomeOptionsPage extends AppCompatActivity {

    public Button stalkerButton, xcButton, m3uUrlButton,
            localMediaButton, exitButton, onAirPlayButton, settingButton, historyButton;

    /**
     * Shows the digits being typed; it is hidden again when the code is sent or dropped.
     */
    public TextView channelNumberView;
    public TextView macAddressView;
    /**
     * Digits typed on the remote, at most four and never starting with 0; onKeyUp writes it, and
     * numericInputCheck reads and empties it.
     */
    public StringBuffer numericInput;
    /**
     * True from the first digit until numericInputCheck handles the entry; the check does nothing
     * while it is false.
     */
    public boolean numericActive;
    public MediaPlayer backgroundMusic;
    /**
     * Kept so showNetwork never opens a second dialog while one is showing, and so the receiver
     * can dismiss it.
     */
    public Dialog networkDialog;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private HomeKeyMonitor homeKeyHandler;
    public Runnable numericInputCheck;

    public int initialState = 0;

    public WelcomeOptionsPage() {
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is registered in the constructor; field initializers such as networkReceiver have
        // already run by this point.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PermissionResultCallback() {
            @Override
            public final void onActivityResult(Object result) {

                ActivityResult activityResult = (ActivityResult) result;

                // Runs when the all-files settings screen returns; if access is still missing on
                // API 30 and up, the same dialog is shown again, so the user goes round until
                // access is granted or Cancel is pressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (!Environment.isExternalStorageManager()) {
                        // If permission is not granted
                        AlertDialog.Builder b = new AlertDialog.Builder(WelcomeOptionsPage.this);
                        b.setTitle("Storage Permission Required");
                        b.setMessage("You have to permit this app to access your device storage from setting to use this app");
                        b.setPositiveButton("Permit", new ManageFilesPermissionClickListener(this));
                        b.setNegativeButton("Cancel", new WelcomeExitClickListener(this));

                        // Not cancelable, so back or an outside tap cannot close it; only its two
                        // buttons can.
                        b.setCancelable(false);
                        AlertDialog shown = b.show();
                        // Focus goes to Permit so the remote's select key lands on it.
                        Button btn = shown.getButton(DialogInterface.BUTTON_POSITIVE);
                        btn.setFocusedByDefault(true);

                    }
                }


            }
        });
        numericInput = new StringBuffer();
        // Polls every second: once more than 2000 ms have passed since the last digit or delete, a
        // pending entry is hidden and emptied, and only a four-digit entry starts login. E.g. with
        // the last key at uptime 10000 ms, the tick at 11000 sees 1000 ms and waits, and the first
        // tick after 12000 ms sends the code.
        numericInputCheck = new Runnable() {
            @Override
            public void run() {

                if (numericActive) {

                    // uptimeMillis is the same clock onKeyUp uses for lastKeyTime, and it does not
                    // jump when the wall clock is changed.
                    long msElapsed = SystemClock.uptimeMillis() - lastKeyTime;

                    if (msElapsed > 2000) {
                        Log.d("WelcomeOptionsPage", AppHelpers.newBuilder("run: numeric called... ").append(numericInput.toString()).toString());
                        numericActive = false;
                        channelNumberView.setVisibility(View.GONE);


                        if (numericInput.length() > 0) {
                            try {
                                String shortCode = numericInput.toString();
                                if (shortCode != null && !shortCode.isEmpty()) {

                                    try {
                                        // onKeyUp caps input at four digits, so a shorter code
                                        // such as "123" is only cleared and no login runs.
                                        if (shortCode.length() == 4) {

                                            // The loading dialog is shown before the login call
                                            // starts.
                                            PortalUtils.showLoadingDialog(WelcomeOptionsPage.this);
                                            PortalHelper.shortCodeLogin(WelcomeOptionsPage.this, shortCode);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The reset runs whether or not login started, so the next digit
                                // begins a new code.
                                numericActive = false;
                                channelNumberView.setVisibility(View.GONE);
                                if (numericInput.length() > 0) {
                                    numericInput.delete(0, numericInput.length());
                                }

                            } catch (Exception e) {
                                // On any failure the entry is reset the same way, so input does
                                // not stay stuck.
                                numericActive = false;
                                channelNumberView.setVisibility(View.GONE);
                                if (numericInput.length() > 0) {
                                    numericInput.delete(0, numericInput.length());
                                }
                            }

                        }
                    }
                }

                // After 1sec, check again.
                if (!destroyed) {

                    // Stops once destroyed is true, so at most one tick that was already posted
                    // runs after onDestroy.
                    Handler h = new Handler();
                    h.postDelayed(numericInputCheck, 1000);
                }
            }
        };
        // destroyed starts false so the chain started in onCreate keeps going.
        destroyed = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_page);

        channelNumberView = findViewById(R.id.channel_numberview);
        xcButton = findViewById(R.id.xc_btn);
        stalkerButton = findViewById(R.id.stalker_btn);
        m3uUrlButton = findViewById(R.id.m3u_url_btn);
        macAddressView = findViewById(R.id.mac_address);
        exitButton = findViewById(R.id.exit_app);
        historyButton = findViewById(R.id.history);
        localMediaButton = findViewById(R.id.local_media_btn);
        onAirPlayButton = findViewById(R.id.onair_play_btn);
        settingButton = findViewById(R.id.setting_btn);
        // Initial focus goes to the Stalker button for remote navigation.
        stalkerButton.requestFocus();
        // The registered flag in SettingsStore is cleared each time this screen is created.
        SettingsStore.setRegistered(getApplicationContext(), false);

        try {

            // MediaPlayer.create returns null when the sound can't be prepared; the next call then
            // throws, the error is caught, and the page continues without music.
            backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
            backgroundMusic.setOnCompletionListener(new WelcomeVideoCompletionListener(this));

            backgroundMusic.start();
        } catch (Exception error) {
            error.printStackTrace();
        }


        // Wi-Fi state and connectivity broadcasts drive networkReceiver, which is unregistered in
        // onDestroy.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkFilter);

        String macPref = SettingsStore.getCurrentMacId(this);

        // An empty stored MAC id falls back to the mac_id_1 string resource.
        if(macPref.isEmpty() || macPref.equals(""))
            PortalUtils.macPrefix = getString(R.string.mac_id_1);
        else
            PortalUtils.macPrefix = macPref;

        // Starts the once-a-second numeric entry check; the first tick comes after 1 s.
        new Handler().postDelayed(numericInputCheck, 1000);

        // setFocusedByDefault exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            stalkerButton.setFocusedByDefault(true);
        }

        try {

            // API 30 and up need all-files access granted in system settings; lower versions use
            // the runtime read and write permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (!Environment.isExternalStorageManager()) {
                    // If permission is not granted
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setTitle("Storage Permission Required");
                    b.setMessage("You have to permit this app to access your device storage from setting to use this app");
                    // Tries three settings screens in turn and moves on when launching one throws:
                    // this app's all-files access page, the general all-files list, then the app
                    // details page. Each one returns to activityResultLauncher, whose callback
                    // checks again.
                    b.setPositiveButton("Permit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            try {

                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                                intent.setData(uri);
                                activityResultLauncher.launch(intent);

                            } catch (Exception err) {

                                try {

                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                                    intent.setData(uri);
                                    activityResultLauncher.launch(intent);

                                } catch (Exception e1) {

                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(uri);
                                    activityResultLauncher.launch(intent);
                                }
                            }

                        }
                    });
                    // Without storage access the page closes.
                    b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            finish();

                        }
                    });

                    // As in the constructor's callback, the dialog is not cancelable and focus
                    // starts on Permit.
                    b.setCancelable(false);
                    AlertDialog shown = b.show();
                    Button btn = shown.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setFocusedByDefault(true);

                }

            } else {

                // Both permissions must be granted; if either is missing, both are requested.
                int readPermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!(readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)) {

                    String[] PERMISSIONS = {
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    try {
                        // Request code 41 is the code onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(
                                this,
                                PERMISSIONS,
                                41
                        );
                    } catch (Exception dea) {
                        dea.printStackTrace();
                        // The rethrow reaches the outer catch, which only logs it, so onCreate
                        // continues and the buttons below are still wired.
                        throw dea;
                    }

                }

            }
        } catch (Exception err) {

            err.printStackTrace();

        }

        // Each portal button opens SettingXIIActivity with a "portal" extra that names its choice,
        // stops the music and finishes, so this page is not left under the next screen.
        xcButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, SettingXIIActivity.class);
                finalIntent.putExtra("portal", "Xtream");
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();

            }

        });

        // History uses the same screen with the "History" extra.
        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, SettingXIIActivity.class);
                finalIntent.putExtra("portal", "History");
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();

            }

        });

        stalkerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, SettingXIIActivity.class);
                finalIntent.putExtra("portal", "Stalker");
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();

            }

        });

        m3uUrlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, SettingXIIActivity.class);
                finalIntent.putExtra("portal", "M3u");
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();
            }

        });
        // Local media opens LocalMediaActivity without any extra.
        localMediaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, LocalMediaActivity.class);
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();
            }

        });

        onAirPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, OnAirPlayActivity.class);
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();
                finish();

            }

        });

        // Settings opens SettingXIIActivity without a "portal" extra.
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent finalIntent = new Intent(WelcomeOptionsPage.this, SettingXIIActivity.class);
                startActivity(finalIntent);
                if (backgroundMusic != null) backgroundMusic.stop();

                finish();

            }

        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exit only shows the exit dialog; this activity is not finished here.
                PortalUtils.showExitDialog(WelcomeOptionsPage.this);

            }
        });

        // Home key presses go to WelcomeExitHandler until onDestroy unregisters the monitor.
        homeKeyHandler = new HomeKeyMonitor(this);
        homeKeyHandler.setListener(new WelcomeExitHandler(this));
        homeKeyHandler.register();


        IntentFilter networkFilter2 = new IntentFilter();
        networkFilter2.addAction("android.net.wifi.STATE_CHANGE");
        networkFilter2.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkFilter2);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Asks again only for code 41 with at least two results, when either was denied and a
        // rationale is due. shouldShowRequestPermissionRationale is false after "don't ask again",
        // so the repeat stops there, and a granted pair asks nothing.
        if (requestCode == 41 && grantResults.length >= 2
                && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            try {
                try {
                    ActivityCompat.requestPermissions(
                            this,
                            PERMISSIONS,
                            41
                    );
                } catch (Exception sec) {
                    sec.printStackTrace();
                    // Rethrown only to reach the outer catch, which logs it.
                    throw sec;
                }
            } catch (Exception dea) {
                dea.printStackTrace();
            }
        }
    }

    /**
     * Each broadcast reads connectivity again: a connected network dismisses a showing
     * networkDialog, and no connection shows one through showNetwork.
     */
    public BroadcastReceiver networkReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isNetworkConnected(WelcomeOptionsPage.this))
            {
                if(networkDialog!=null)
                {
                    if(networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
            }
            if(!isNetworkConnected(WelcomeOptionsPage.this))
            {
                showNetwork();
            }
        }
    };
    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; returns false
     * when the service or its array is null or none is connected.
     */
    public final boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        return connected;
                    }
                }
            }
        }
        return connected;
    }
    void showNetwork(){
        try {
            // A new dialog is built only if none exists or the last one is closed, so repeated
            // broadcasts while offline never stack dialogs.
            if (networkDialog ==null || !networkDialog.isShowing()) {

                networkDialog = new Dialog(WelcomeOptionsPage.this);
                LayoutInflater factory = getLayoutInflater();
                View v = factory.inflate(R.layout.channel_network_dialog, null);

                // The window feature must be requested before setContentView, as with any Dialog.
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(v);
                try {


                    networkDialog.getWindow()
                            .setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Button network = (Button) v.findViewById(R.id.dialog_network);
                Button ok = (Button) v.findViewById(R.id.dialog_ok);

                // Unlike the permission dialog, this one can be closed with back or an outside
                // tap.
                networkDialog.setCancelable(true);


                // Both buttons get listeners that receive this activity.
                network.setOnClickListener(new WifiSettingsClickListener21(WelcomeOptionsPage.this));
                ok.setOnClickListener(new DialogOkClickListener4(WelcomeOptionsPage.this));

                try {
                    if (networkDialog != null)
                        networkDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public final void attachBaseContext(Context newBase) {

        PortalUtils.ApkDownloadTask task = PortalUtils.apkTask;

        // LocaleHelper.applyLocale runs on newBase before super.attachBaseContext attaches it as
        // this activity's base context.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);

    }

    public ActivityResultLauncher activityResultLauncher;

    public boolean destroyed;
    @Override
    public final void onDestroy() {
        // Unregisters the receiver, sets destroyed to end the numeric check chain, and stops the
        // music before the home key monitor is released.
        unregisterReceiver(networkReceiver);
        destroyed = true;
        if (backgroundMusic != null) backgroundMusic.stop();
        super.onDestroy();
        homeKeyHandler.unregister();

    }

    @Override
    public final boolean onKeyDown(int keycode, KeyEvent event) {
        // Back key-down is consumed, so back cannot leave the start screen.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        // F4 opens the network speed dialog and still passes the key on to super.
        if (keycode == KeyEvent.KEYCODE_F4) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                PortalUtils.showNetworkSpeedDialog(WelcomeOptionsPage.this);

            }
        }

        return super.onKeyDown(keycode, event);

    }

    @Override
    public final boolean onKeyUp(int keyCode, final KeyEvent event) {
        // Digit keys add to the code on key-up. KEYCODE_0 is 7, so keyCode - (7 - 48) maps 7 to
        // '0' and KEYCODE_5, which is 12, to '5'.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (numericInput.length() < 4) {
                char c = (char) ((char) keyCode - (KeyEvent.KEYCODE_0 - 48));
                // A leading 0 is ignored and leaves lastKeyTime unchanged.
                if (c == '0' && numericInput.length() == 0) {
                    return true;
                }

                numericInput.append(c);
                channelNumberView.setText(numericInput.toString());
                channelNumberView.invalidate();
            }

            // The first digit shows the number view and sets numericActive; a fifth digit is
            // dropped but still resets the timer.
            if (!numericActive && channelNumberView != null && channelNumberView.getVisibility() != View.VISIBLE) {
                numericActive = true;
                channelNumberView.setText(numericInput.toString());
                channelNumberView.setVisibility(View.VISIBLE);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DEL)) {

            // Delete removes the last digit and resets the timer; on empty input it only resets
            // the timer.
            if (numericInput.length() > 0) {
                numericInput.deleteCharAt(numericInput.length() - 1);
                channelNumberView.setText(numericInput.toString());
                channelNumberView.invalidate();
            }
        } else {
            // Other keys go to super without touching the entry or the timer.
            return super.onKeyUp(keyCode, event);
        }

        // The 2 s timeout in numericInputCheck counts from this moment.
        lastKeyTime = SystemClock.uptimeMillis();

        return true;


    }

    public long lastKeyTime;

    @Override
    public final void onResume() {

        super.onResume();

        try {
            String macId = SettingsStore.getCurrentMacId(this);

            // When the stored MAC id equals the mac_id_5 resource, the edited id from settings is
            // shown as it is.
            if (macId.equals(getString(R.string.mac_id_5))) {

                macAddressView.setText(SettingsStore.getEditMacId(this));

            } else {
                String device = PortalUtils.readMacAddress(this);
                // Otherwise characters 8 to 16 of the device MAC are appended in upper case; for a
                // 17-character colon-separated address these are the colon before the fourth octet
                // and the last three octets.
                macId += device.substring(8, 17).toUpperCase();

                macAddressView.setText(macId);

            }
        } catch (Exception e) {

            // A shorter address or a failed read throws here; the error is logged and the view
            // keeps its earlier text.
            e.printStackTrace();
        }
    }

    /**
     * Result callback of the all-files access screen. The buttons of the permission dialog it
     * shows reach the activity through owner.
     */
    public abstract class PermissionResultCallback implements ActivityResultCallback {
        public final WelcomeOptionsPage owner = WelcomeOptionsPage.this;
    }
}
