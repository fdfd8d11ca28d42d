/*
 * Runs the app's startup screen. onCreate copies stored settings into static PortalUtils fields,
 * fires an asynchronous auth-code request, registers a network broadcast receiver and a home-key
 * monitor, and then either shows a first-run disclaimer or calls proceedStartup. proceedStartup
 * shows a language picker until a language has been confirmed, and both its paths lead to
 * checkLockAndStart. That method asks for a PIN when the app is locked or, when online, plays the
 * intro video and hands an entry value to StartupLauncher. While the screen lives, the receiver
 * shows or dismisses a no-network dialog, and onDestroy undoes both registrations made in
 * onCreate.
 */
package com.torrezo.client;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import app.listeners.PinVerifyListener;
import app.listeners.PinDismissListener;
import app.listeners.AuthCodeCallback;
import app.listeners.AppExitHandler;
import app.listeners.FirstRunDialogListener;
import app.listeners.StartWifiClickListener;
import app.listeners.DialogOkClickListener7;
import app.listeners.PinKeypadListener4;
import app.listeners.ShowDialogBClickListener;

import app.api.StalkerApi;
import app.adapters.LanguageListAdapter2;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.startup.StartupLauncher;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.LanguageModel;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {
    /**
     * Handles the Wi-Fi and connectivity broadcasts registered in registerNetworkReceiver: when
     * any network is connected it dismisses a showing no-network dialog, otherwise it calls
     * showNonetworkDialog, which does nothing if one is already up.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(StartActivity.this)) {
                if (networkDialog != null) {
                    if (networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }

            }
            if (!isNetworkConnected(StartActivity.this)) {
                showNonetworkDialog();
            }
        }
    };

    /**
     * Static, so these hold the views of the most recently created instance; onCreate assigns
     * animationView before initializeAppConfig hides it, and that order must stay.
     */
    public static TextView connectingText;
    public static LottieAnimationView animationView;
    /**
     * Null until the network first drops; showNonetworkDialog replaces it with a new dialog each
     * time it builds one.
     */
    public Dialog networkDialog;
    /**
     * Created and registered at the end of onCreate; onDestroy calls unregister on it, so it must
     * be set by then.
     */
    private HomeKeyMonitor homeKeyMonitor;

    /**
     * Builds the API client from PortalUtils.apiBaseUrl and queues the auth-code request with the
     * device data from readMacAddress; the response goes to AuthCodeCallback. enqueue returns at
     * once, so the loading animation is hidden right away, not when the reply arrives.
     */
    private void initializeAppConfig() {
        StalkerApi apiService = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class);
        String deviceJson = PortalUtils.readMacAddress(this);
        apiService.requestAuthCode(deviceJson).enqueue(new AuthCodeCallback(this));
        animationView.setVisibility(View.GONE);
    }

    /**
     * Turns stored setting strings into numbers in static PortalUtils fields. Each setting is
     * compared with localized string resources, so a stored value that matches none of them leaves
     * the field at its previous value.
     */
    private void configurePlaybackPreferences() {
        String storedMac = SettingsStore.getCurrentMacId(this);
        if (storedMac.isEmpty() || storedMac.equals("")) {
            // An empty stored MAC id falls back to the mac_id_2 string resource.
            storedMac = getString(R.string.mac_id_2);
        }
        PortalUtils.macPrefix = storedMac;

        // Example: a stored info duration equal to the three_sec_info string sets retryDelayMs to
        // 3000; the off value sets 0.
        if (SettingsStore.getInfoDuration(this).equals(getString(R.string.off_info))) {
            PortalUtils.retryDelayMs = 0;
        } else if (SettingsStore.getInfoDuration(this).equals(getString(R.string.three_sec_info))) {
            PortalUtils.retryDelayMs = 3000;
        } else if (SettingsStore.getInfoDuration(this).equals(getString(R.string.five_sec_info))) {
            PortalUtils.retryDelayMs = 5000;
        } else if (SettingsStore.getInfoDuration(this).equals(getString(R.string.seven_sec_info))) {
            PortalUtils.retryDelayMs = 7000;
        }

        Log.d("setChannelRetries", "setChannelRetries: " + SettingsStore.getStreamRetries(this));
        // Same mapping for retries: one_time through five_time give maxRetries 1 to 5.
        if (SettingsStore.getStreamRetries(this).equals(getString(R.string.one_time))) {
            PortalUtils.maxRetries = 1;
        } else if (SettingsStore.getStreamRetries(this).equals(getString(R.string.two_time))) {
            PortalUtils.maxRetries = 2;
        } else if (SettingsStore.getStreamRetries(this).equals(getString(R.string.three_time))) {
            PortalUtils.maxRetries = 3;
        } else if (SettingsStore.getStreamRetries(this).equals(getString(R.string.four_time))) {
            PortalUtils.maxRetries = 4;
        } else if (SettingsStore.getStreamRetries(this).equals(getString(R.string.five_time))) {
            PortalUtils.maxRetries = 5;
        }

        // One-time migration guarded by is_MOVIE_P, which defaults to true: the flag is cleared
        // with a synchronous commit first, then any movie or series style set to the premium value
        // is reset to the formal one, so later launches skip this block.
        if (getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_MOVIE_P", true)) {
            SharedPreferences.Editor prefsEditor = getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
            prefsEditor.putBoolean("is_MOVIE_P", false);
            prefsEditor.commit();
            if (SettingsStore.getMovieStyle(this).equals(getString(R.string.tv_style_premium))) {
                SettingsStore.setMovieStyle(this, getString(R.string.tv_style_formal));
            }
            if (SettingsStore.getSeriesStyle(this).equals(getString(R.string.tv_style_premium))) {
                SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_formal));
            }
        }
    }

    /**
     * All three actions go to networkReceiver; the registration stays until onDestroy unregisters
     * it.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * AppExitHandler receives the monitor's callbacks; register starts the monitoring and
     * onDestroy undoes it.
     */
    private void registerHomePressHandler() {
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppExitHandler(this));
        homeKeyMonitor.register();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // INVISIBLE rather than GONE keeps the text's space in the layout while it is hidden.
        connectingText = findViewById(R.id.connecting_to);
        connectingText.setVisibility(View.INVISIBLE);
        ImageView mainLayout = (ImageView) findViewById(R.id.main_back);
        animationView = findViewById(R.id.animationView);
        TextView deviceInfoText = findViewById(R.id.mac_address);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        PortalUtils.secondaryLanguageCode = SettingsStore.getOnairPassword(this);

        connectingText.setText(getString(R.string.starting_onair));
        // Mode 0 is MODE_PRIVATE; with no stored auth_code, landingUrl becomes the empty string.
        PortalUtils.landingUrl = getSharedPreferences("ONAIR3PortalPreferences", 0).getString("auth_code", "");
        // Order matters: animationView is already found, the static playback fields are set before
        // any startup path runs, and the receiver is registered before the disclaimer or language
        // dialog appears, so a network loss during them is reported.
        initializeAppConfig();
        configurePlaybackPreferences();
        registerNetworkReceiver();

        // is_first_run defaults to true, so a fresh install shows the disclaimer and leaves the
        // next step to FirstRunDialogListener; otherwise startup continues straight away.
        if (getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_first_run", true)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setTitle(this.getString(R.string.disclaimer_text));
            builder.setMessage(getString(R.string.disclaimer_message));
            builder.setPositiveButton("OK", new FirstRunDialogListener(this, this));

            Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        } else {
            proceedStartup();
        }

        // Reached in both branches, after the first dialog has been shown or startup has begun.
        registerHomePressHandler();
    }


    /**
     * Builds a fresh dialog only when none exists or the last one is no longer showing, so
     * repeated offline broadcasts do not stack dialogs. Every failure is printed and swallowed, so
     * it does not propagate into the receiver.
     */
    private void showNonetworkDialog() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(StartActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(dialogView);
                try {
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Button tvNetwork = (Button) dialogView.findViewById(R.id.dialog_network);
                Button tvOk = (Button) dialogView.findViewById(R.id.dialog_ok);

                // Cancelable, so Back can close it, besides the receiver dismissing it once a
                // network connects.
                networkDialog.setCancelable(true);

                tvNetwork.setOnClickListener(new StartWifiClickListener(this));
                tvOk.setOnClickListener(new DialogOkClickListener7(this));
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
     * Returns true as soon as any network reports CONNECTED; a null manager, a null array or an
     * empty array all give false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connMgr) {
            NetworkInfo[] netInfoArr = connMgr.getAllNetworkInfo();
            if (null != netInfoArr) {
                for (int i = 0; i < netInfoArr.length; i++) {
                    if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * is_startup_update is committed synchronously before routing. If a language was already
     * confirmed the lock check runs now; otherwise the language dialog runs first and its OK
     * button calls checkLockAndStart.
     */
    public void proceedStartup() {
        try {
            SharedPreferences.Editor prefsEditor = getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
            prefsEditor.putBoolean("is_startup_update", true);
            prefsEditor.commit();

            if (getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_startup_language", false)) {
                checkLockAndStart(StartActivity.this);
            } else {
                showLanguageDialog(StartActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playIntroVideo() {
        try {
            VideoView mVideoView = findViewById(R.id.video_view);

            String uriPath = "android.resource://" + getPackageName() + "/2131886119";
            mVideoView.setVideoPath(uriPath);

            mVideoView.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * With lock_app set, only the PIN dialog is shown and nothing else runs here. Without it, the
     * active network must be connected; when it is not, this method does nothing further.
     */
    public void checkLockAndStart(Activity activity) {
        if (activity.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("lock_app", false)) {
            try {
                Dialog dialog = new Dialog(StartActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                SquarePinField pinField = dialogView.findViewById(R.id.squareField);
                TextView tvPinText = dialogView.findViewById(R.id.title);
                tvPinText.setText(getString(R.string.enter_password));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                // The system keyboard stays hidden and the field will not raise it on focus;
                // digits come through NumericKeyboardDialog instead, whose listener is bound to
                // the field and which a tap on the field hands to ShowDialogBClickListener.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                pinField.setShowSoftInputOnFocus(false);

                NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(this);
                numericKeyboardDialog.listener = new PinKeypadListener4(pinField);

                pinField.setOnClickListener(new ShowDialogBClickListener(numericKeyboardDialog));

                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // When the PIN is complete, PinVerifyListener gets the field, the keypad dialog
                // and this dialog.
                pinField.setOnTextCompleteListener(new PinVerifyListener(this, pinField, numericKeyboardDialog, dialog));
                dialog.show();

                // Attached after show; it still covers any later dismissal of the dialog.
                dialog.setOnDismissListener(new PinDismissListener(this, pinField));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Unlike isNetworkConnected, this checks only the active network; a null active
            // network counts as offline.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                try {
                    playIntroVideo();
                    String entryPoint = "";
                    // Trace: a type of m3u or Stalker, in any letter case, makes entryPoint the
                    // portal preference; any other type returns without saving; no type with a
                    // non-empty portal preference returns; no type with an empty one saves an
                    // empty entry.
                    if (PortalUtils.getPreferences(StartActivity.this).getString("type", null) != null) {
                        String type = PortalUtils.getPreferences(StartActivity.this).getString("type", null);
                        if (type.equalsIgnoreCase("m3u")) {
                            String m3uPlaylist = PortalUtils.getPreferences(StartActivity.this).getString("portalurl", null);
                            String userName = PortalUtils.getPreferences(StartActivity.this).getString("username", null);
                            String passWord = PortalUtils.getPreferences(StartActivity.this).getString("password", null);
                        } else if (type.equalsIgnoreCase("Stalker")) {
                            String m3uPlaylist = PortalUtils.getPreferences(StartActivity.this).getString("portalurl", null);
                            String userName = PortalUtils.getPreferences(StartActivity.this).getString("mac", null);
                            String passWord = PortalUtils.getPreferences(StartActivity.this).getString("portalName", null);
                        } else {
                            // Unknown playlist type: nothing to start
                            return;
                        }
                        entryPoint = SettingsStore.getPortalPreference(this);
                    } else if (!SettingsStore.getPortalPreference(this).isEmpty()) {
                        return;
                    }

                    // Reached only through the cases above; any exception is printed and the
                    // method ends.
                    StartupLauncher.saveEntry(this, entryPoint);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds the startup language picker: a button showing the current choice, a list of names
     * whose rows store the choice and apply the locale, and an OK button that records the step as
     * done and continues to checkLockAndStart. Any exception while building it is shown as a
     * toast, and startup goes no further from here.
     */
    public void showLanguageDialog(Activity activity) {
        try {
            Dialog dialog = new Dialog(activity);
            final View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.pro_select_languae_dialog,
                    null);

            final AppCompatButton ok = dialogLayout.findViewById(R.id.exit_ok_button);
            final ListView listView = (ListView) dialogLayout.findViewById(R.id.subtitle_list_view);
            final LinearLayout linearLayout = (LinearLayout) dialogLayout.findViewById(R.id.subtitle_list_layout);
            final Button selectedButton = (Button) dialogLayout.findViewById(R.id.selected_subtitle_button);
            // With no saved subtitle_language the button shows PortalUtils.defaultLanguageName,
            // which the OK handler checks for.
            selectedButton.setText(PortalUtils.getPreferences(activity).getString("subtitle_language", PortalUtils.defaultLanguageName));
            selectedButton.requestFocus();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(dialogLayout);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Row positions are indices into this array, with Disable at 0, and both audio and
            // subtitle positions are stored as these indices, so reordering it changes what saved
            // positions mean.
            String[] languages = new String[]{"Disable"
                    , "English"
                    , "German"
                    , "Turkish"
                    , "French"
                    , "Spanish"
                    , "Dutch"
                    , "Portuguese"
                    , "Arabic"
                    , "Russian"
                    , "Italian"
                    , "Greek"
                    , "Chinese"
                    , "Swedish"
                    , "Polish"
                    , "Romanian"
                    , "Hungarian"
                    , "Serbian"
                    , "Hindi"
                    , "Danish"
                    , "Afrikaans"
                    , "Albanian"
                    , "Amharic"
                    , "Aragonese"
                    , "Armenian"
                    , "Avaric"
                    , "Avestan"
                    , "Basque"
                    , "Bengali"
                    , "Bosnian"
                    , "Buginese"
                    , "Bulgarian"
                    , "Burmese"
                    , "Catalan"
                    , "Cornish"
                    , "Corsican"
                    , "Croatian"
                    , "Czech Republic"
                    , "Deutsch"
                    , "Filipino"
                    , "Finnish"
                    , "Flemish Dutch"
                    , "France"
                    , "Galician"
                    , "Georgian"
                    , "Modern"
                    , "Guarani"
                    , "Hawaiian"
                    , "Hebrew"
                    , "Icelandic"
                    , "Indonesian"
                    , "Japanese"
                    , "Kannada"
                    , "Korean"
                    , "Malayalam"
                    , "Malta"
                    , "Mende"
                    , "Mongolian"
                    , "Norwegian"
                    , "Norwegian Bokmaal"
                    , "Panjabl"
                    , "Persian"
                    , "Romany"
                    , "Sicilian"
                    , "Slovak"
                    , "Slovenian"
                    , "Sotho"
                    , "Tagalog"
                    , "Tamil"
                    , "Telugu"
                    , "Thai"
                    , "Ukrainian"
                    , "Undetermined"
                    , "Vietnamese"
                    , "Welsh"
                    , "Wolof"
                    , "Yiddish"};
            // Matches the 77 names above; the loop reads languages[i] up to index 76, so this
            // count must change with the array, or an index past the end throws and the dialog
            // falls to the toast, or trailing names are left out.
            final int languageLength = 77;

            final ArrayList<LanguageModel> languageList = new ArrayList<LanguageModel>();
            for (int i = 0; i < languageLength; i++) {
                LanguageModel catchUpModel = new LanguageModel();
                catchUpModel.setLanguage(languages[i]);
                languageList.add(catchUpModel);
            }
            LanguageListAdapter2 languageListAdapter = new LanguageListAdapter2(languageList);
            listView.setAdapter(languageListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // Stores the picked name and row as both the audio and the subtitle language,
                    // using apply so disk writes happen in the background, hides the list and maps
                    // the name to a locale through selectLanguage. Example: picking row 1,
                    // English, saves English and position 1 in each slot.
                    selectedButton.setText(languageList.get(position).getLanguage());
                    selectedButton.requestFocus();
                    linearLayout.setVisibility(View.GONE);
                    PortalUtils.getPreferences(activity).edit().putString("audio_tracks_language", languageList.get(position).getLanguage()).apply();
                    SettingsStore.setAudioPosition(activity, position);
                    PortalUtils.getPreferences(activity).edit().putString("subtitle_language", languageList.get(position).getLanguage()).apply();
                    SettingsStore.setSubtitlePosition(activity, position);
                    selectLanguage(StartActivity.this, languageList.get(position).getLanguage());
                }

            });

            // Clicking the button again reopens the list that the row click above hid.
            selectedButton.setOnClickListener(new ClearSelectionClickListener(selectedButton, linearLayout, activity, listView));

            // Dismisses first; a button still showing the default name gets that name applied
            // explicitly. Then is_startup_language is committed so proceedStartup skips this
            // dialog on later launches, and the lock check continues startup.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (selectedButton.getText().toString().equals(PortalUtils.defaultLanguageName)) {
                            selectLanguage(StartActivity.this, PortalUtils.defaultLanguageName);
                        }
                        SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
                        prefsEditor.putBoolean("is_startup_language", true);
                        prefsEditor.commit();
                        checkLockAndStart(activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Back key-downs are consumed, so Back does not run the dialog's default handling and
            // the OK button is the way forward.
            dialog.setOnKeyListener(new BackKeyListener());
            // Set before show so the window uses this animation style when it opens.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

            dialog.show();

        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * LocaleHelper.applyLocale runs on the incoming context before it is attached as the base.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkDownloadTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Exact, case-sensitive search of PortalUtils.languageNames; the index found is used in
     * languageCodes, so the two arrays must stay aligned. Example: a name at index 3 saves
     * languageCodes[3], the name itself and position 3.
     */
    public static void selectLanguage(StartActivity activity, String s) {
        int position = -1;
        for (int i = 0; i < PortalUtils.languageNames.length; i++) {
            if (PortalUtils.languageNames[i].equals(s)) {
                position = i;
                break;
            }
        }
        // Unknown language name: leave the current language as it is
        if (position == -1) {
            return;
        }
        String lang = PortalUtils.languageCodes[position];
        Log.d("selectOnAirLanguage", "selectOnAirLanguage: " + lang);
        LocaleHelper.saveLanguageCode(activity, lang);
        LocaleHelper.saveLanguage(activity, s);
        SettingsStore.setOnairLanguagePosition(activity, position);
    }

    /**
     * Code 41 with at least two results, both granted, runs the same entry logic as
     * checkLockAndStart, except that an unrecognized type still uses the portal preference instead
     * of returning. Any other result asks again for the two storage permissions under code 41, so
     * the answer comes back here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 41 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            String entryPoint = "";
            if (PortalUtils.getPreferences(StartActivity.this).getString("type", null) != null) {
                String type = PortalUtils.getPreferences(StartActivity.this).getString("type", null);
                if (type.equalsIgnoreCase("m3u")) {
                    String m3uPlaylist = PortalUtils.getPreferences(StartActivity.this).getString("portalurl", null);
                    String userName = PortalUtils.getPreferences(StartActivity.this).getString("username", null);
                    String passWord = PortalUtils.getPreferences(StartActivity.this).getString("password", null);
                } else if (type.equalsIgnoreCase("Stalker")) {
                    String m3uPlaylist = PortalUtils.getPreferences(StartActivity.this).getString("portalurl", null);
                    String userName = PortalUtils.getPreferences(StartActivity.this).getString("mac", null);
                    String passWord = PortalUtils.getPreferences(StartActivity.this).getString("portalName", null);
                }
                entryPoint = SettingsStore.getPortalPreference(this);
            } else if (!SettingsStore.getPortalPreference(this).isEmpty()) {
                return;
            }

            StartupLauncher.saveEntry(this, entryPoint);
        } else {
            try {
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 41);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw ex;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dismisses the shared loading dialog, then undoes the receiver and home-key registrations
     * from onCreate; unregisterReceiver throws IllegalArgumentException for a receiver that was
     * never registered, and homeKeyMonitor is only set at the end of onCreate, so both calls need
     * onCreate to have run to its end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            PortalUtils.dismissLoadingDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        unregisterReceiver(networkReceiver);
        homeKeyMonitor.unregister();
    }
}
