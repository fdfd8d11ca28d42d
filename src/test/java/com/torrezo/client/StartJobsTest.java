package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import app.settings.PortalUtils;
import app.ui.PreferencesFragment;
import app.startup.StartupLauncher;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Section A of the jobs: the start, the licence refusals and the device identity. The vendor panel's
 * stand-in refuses the device in every test (block at save_device_entry, a past expiry date, status
 * "404" at check_blockage, a refused activation code).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void servers() {
        Host.startServers();
    }

    /** A user who accepted the disclaimer and picked a language on an earlier start. */
    private void returningUser() {
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putBoolean("is_first_run", false)
                .putBoolean("is_startup_language", true).commit();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = Host.topDialog();
        assertNotNull("no dialog", dialog);
        return Host.visibleTexts(dialog.getWindow().getDecorView());
    }

    private StartActivity start() throws Exception {
        return (StartActivity) Host.launch(new Intent(app, StartActivity.class));
    }

    // Job 1: offline, the splash shows the no-network dialog and opens the Wi-Fi settings; it goes on,
    // once, only when a network is back.
    @Test
    public void offlineSplashOffersWifiSettingsAndWaitsForTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch(new Intent(app, SplashScreenActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle(1500);

        Dialog dialog = Host.topDialog();
        assertNotNull("no network dialog", dialog);
        dialog.findViewById(R.id.dialog_network).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
        assertFalse(dialog.isShowing());
        assertNull("went on offline", shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(cm).setDefaultNetworkActive(true);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Host.settle(1500);
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull("went on twice", shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    // Job 3: the first run's language list; the pick is stored as app, audio and subtitle language.
    @Test
    public void languagePickedAtFirstStartIsStored() throws Exception {
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putBoolean("is_first_run", false).commit();
        start();
        Dialog dialog = Host.topDialog();
        dialog.findViewById(R.id.selected_subtitle_button).performClick();
        ListView list = dialog.findViewById(R.id.subtitle_list_view);
        int german = 2;
        list.performItemClick(list.getAdapter().getView(german, null, list), german, german);
        dialog.findViewById(R.id.exit_ok_button).performClick();
        Host.settle(3000);

        assertEquals("de", app.getSharedPreferences("OnAirLanguagePreferences", 0).getString("Locale.Helper.Selected.Language.Code", ""));
        assertEquals("German", PortalUtils.getPreferences(app).getString("subtitle_language", ""));
        assertEquals("German", PortalUtils.getPreferences(app).getString("audio_tracks_language", ""));
        assertTrue(app.getSharedPreferences("ONAIR3Preferences", 0).getBoolean("is_startup_language", false));
        assertTrue(dialogTexts().contains("This device has been blocked."));
    }

    // Job 4: the app-lock PIN; a wrong PIN is refused and cleared, the right one goes on to the (refusing) panel.
    @Test
    public void appLockPinGuardsTheStart() throws Exception {
        returningUser();
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putBoolean("lock_app", true).putString("onair_password", "4321").commit();
        start();
        Dialog pinDialog = Host.topDialog();
        EditText pin = pinDialog.findViewById(R.id.squareField);
        assertTrue(dialogTexts().contains(app.getString(R.string.enter_password)));

        pin.setText("1234");
        Host.settle(1000);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertTrue(pinDialog.isShowing());

        pin.setText("4321");
        Host.settle(3000);
        assertFalse(pinDialog.isShowing());
        assertTrue(dialogTexts().contains("This device has been blocked."));
    }

    // Job 4: leaving the PIN dialog without the right PIN closes the app.
    @Test
    public void leavingTheAppLockClosesTheApp() throws Exception {
        returningUser();
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putBoolean("lock_app", true).putString("onair_password", "4321").commit();
        StartActivity activity = start();
        ((EditText) Host.topDialog().findViewById(R.id.squareField)).setText("43");
        Host.topDialog().cancel();
        Host.settle(100);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Jobs 5, 6, 7: the entry's other refusal, at the expiry check that results 606/202 lead to (the
    // stand-in answers a past date): the expiry dialog, whose button opens the activation page. The page
    // refuses a short code itself, and the panel refuses a full one: the licence stays in force.
    @Test
    public void expiredDeviceIsSentToAnActivationThatThePanelRefuses() throws Exception {
        returningUser();
        StartActivity activity = start();
        StartupLauncher.checkDeviceExpiry(activity, "Demo Stalker", Host.stalker + "/stalker_portal/c/");
        Host.settle(3000);
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("This device has expired.", "Activate")));
        assertNull("routed past the expiry", shadowOf(app).getNextStartedActivity());

        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        PaymentPage page = (PaymentPage) Host.launch(shadowOf(app).getNextStartedActivity());
        assertNotNull(((ImageView) page.findViewById(R.id.qr_code_top)).getDrawable());
        page.nextButton.performClick();
        page.code1Input.setText("AB12");
        page.activationButton.performClick();
        assertEquals("Please Enter Correct Code.", ShadowToast.getTextOfLatestToast());

        page.code2Input.setText("cd34");
        page.code3Input.setText("EF56");
        page.code4Input.setText("GH78");
        page.activationButton.performClick();
        Host.settle(3000);
        assertEquals("An error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", app.getSharedPreferences("ONAIR3Preferences", 0).getString("startup_behaviour", ""));
    }

    // Job 8: the block check on a content screen's menu key.
    @Test
    public void menuKeyOnAContentScreenChecksTheBlock() throws Exception {
        Activity downloads = Host.launch(new Intent(app, DownloadsPage.class));
        downloads.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.settle(3000);
        assertTrue(dialogTexts().contains("This device has been blocked."));
    }

    // Job 9: the start asks the panel for this device's auth code and keeps it for the QR codes.
    @Test
    public void startPlaysTheIntroAndKeepsThePanelAuthCode() throws Exception {
        returningUser();
        String video = shadowOf((VideoView) start().findViewById(R.id.video_view)).getVideoPath();
        assertEquals("intro_video", app.getResources().getResourceEntryName(Integer.parseInt(Uri.parse(video).getLastPathSegment())));
        String code = app.getSharedPreferences("ONAIR3PortalPreferences", 0).getString("auth_code", "");
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals(code, PortalUtils.landingUrl);
    }

    // Job 10: the device identity; a preset prefix or a custom MAC is kept and shown, a short custom one refused.
    @Test
    public void macIdentityIsChosenInSettings() throws Exception {
        SettingXIIActivity settings = (SettingXIIActivity) Host.launch(new Intent(app, SettingXIIActivity.class));
        String suffix = PortalUtils.readMacAddress(app).substring(8, 17).toUpperCase().replace(':', ' ');
        SettingXIIActivity.macIdMenuButton.requestFocus();
        settings.findViewById(R.id.mac_3_btn1).performClick();
        assertEquals("00:1A:78", app.getSharedPreferences("ONAIR3Preferences", 0).getString("current_mac_id", ""));
        assertEquals("00 1A 78" + suffix, SettingXIIActivity.macAddressText.getText().toString());

        for (String mac : new String[]{"0A1B2C3D4E", "0A1B2C3D4E5F"}) {
            settings.findViewById(R.id.editButton).performClick();
            Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
            int[] fields = {R.id.mac_address1, R.id.mac_address2, R.id.mac_address3, R.id.mac_address4, R.id.mac_address5, R.id.mac_address6};
            for (int i = 0; i < 6; i++) {
                ((EditText) dialog.findViewById(fields[i])).setText(mac.substring(Math.min(2 * i, mac.length()), Math.min(2 * i + 2, mac.length())));
            }
            dialog.findViewById(R.id.save_btn).performClick();
            if (mac.length() < 12) {
                assertEquals("ID is Invalid.", ShadowToast.getTextOfLatestToast());
                assertEquals("00:1A:78", app.getSharedPreferences("ONAIR3Preferences", 0).getString("current_mac_id", ""));
            }
        }
        assertEquals("MAC ID 5", app.getSharedPreferences("ONAIR3Preferences", 0).getString("current_mac_id", ""));
        assertEquals("0A:1B:2C:3D:4E:5F", app.getSharedPreferences("ONAIR3Preferences", 0).getString("edit_mac_id", ""));
        assertEquals("0A 1B 2C 3D 4E 5F", SettingXIIActivity.macAddressText.getText().toString());
    }

    // Job 11: the startup behaviour list of the preferences page. No screen of the program puts the page
    // on screen (SettingXIIActivity builds one and drops it): it is put into the settings' preference
    // panel here.
    @Test
    public void startupBehaviourIsChosenInPreferences() throws Exception {
        SettingXIIActivity settings = (SettingXIIActivity) Host.launch(new Intent(app, SettingXIIActivity.class));
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.preference_layout, new PreferencesFragment()).commitNow();
        assertEquals("Auto Login", PreferencesFragment.startupButton.getText().toString());
        PreferencesFragment.startupButton.performClick();
        settings.findViewById(R.id.local_media_btn).performClick();
        assertEquals("Local Media", app.getSharedPreferences("ONAIR3Preferences", 0).getString("startup_behaviour", ""));

        settings.getSupportFragmentManager().beginTransaction().replace(R.id.preference_layout, new PreferencesFragment()).commitNow();
        assertEquals("Local Media", PreferencesFragment.startupButton.getText().toString());
    }

    // Jobs 12, 13: the welcome page (started by no screen) sends each choice to its screen; Exit asks,
    // Cancel stays, OK ends the app.
    @Test
    public void welcomePageRoutesAndExits() throws Exception {
        // Robolectric decodes no media: the page's background music gets a length to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WelcomeOptionsPage page = (WelcomeOptionsPage) Robolectric.buildActivity(WelcomeOptionsPage.class).setup().get();
        page.findViewById(R.id.stalker_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingXIIActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Stalker", next.getStringExtra("portal"));
        assertTrue(page.isFinishing());

        page = (WelcomeOptionsPage) Robolectric.buildActivity(WelcomeOptionsPage.class).setup().get();
        page.findViewById(R.id.exit_app).performClick();
        assertTrue(dialogTexts().contains("Do you want to exit?"));
        Host.topDialog().findViewById(R.id.exit_cancel_button).performClick();
        assertNull(Host.topDialog());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.exit_app).performClick();
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        assertTrue(page.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
