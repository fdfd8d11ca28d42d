package com.torrezo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import android.widget.EditText;

import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels;

import app.bottommenu.BottomMenuDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.StartupLauncher;
import app.storage.LockedPortalsDb;
import app.ui.M3uUrlFragment;
import app.ui.PortalLoginFragment;
import app.ui.XtreamLoginFragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.PanelServer;

/** Section B of jobs.md: logging in to Stalker, Xtream and M3U portals, and the saved portals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PortalLoginJobsTest {

    @Before
    public void setUp() {
        Host.startServers();
        // A new process: no playlist parsed yet
        M3uPlaylistChannelManager.getAllCategories().clear();
        M3uPlayListCategories.numberMap.clear();
    }

    /** SETTINGS > Portals > Stalker > Add: the login form. */
    private static Activity stalkerForm() throws Exception {
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
        SettingXIIActivity.stalkerLoginButton.performClick();
        Host.settle(500);
        return settings;
    }

    /** The Stalker form filled with the stand-in portal's address and the name, and sent. */
    private static void stalkerLogin(String name) throws Exception {
        stalkerForm();
        PortalLoginFragment.urlField.setText(Host.stalker + "/stalker_portal/c/");
        PortalLoginFragment.portalNameField.setText(name);
        PortalLoginFragment.loginButton.performClick();
    }

    /** The activity that the program started last, launched and followed; null when none. */
    private static Activity started() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Host.launch(next);
    }

    private static String texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** What a phone does with the QR code of this device: sends the form to the panel's landing page. */
    private static void phoneSends(String page, String form) throws Exception {
        String mac = PortalUtils.readMacAddress(RuntimeEnvironment.getApplication());
        String code = read(new URL(Host.panel + "/v1/api/auth_code?mac=" + mac).openStream()).replaceAll("\\D", "");
        HttpURLConnection post = (HttpURLConnection) new URL(Host.panel + "/landing/" + page + "/" + code).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Job 14
    @Test
    public void stalkerLoginByNameAndUrlOpensLiveTvWithTheChannels() throws Exception {
        stalkerLogin("Demo");
        Host.settle(3000);

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
        SharedPreferences login = PortalUtils.getPreferences(live);
        assertEquals("Stalker", login.getString("type", ""));
        assertEquals(Host.stalker + "/stalker_portal/server/load.php", login.getString("portalurl", ""));
        assertTrue(PortalUtils.getCacheManager(live).hasPortalName("Demo"));
    }

    // Job 15
    @Test
    public void stalkerLoginByShortCode() throws Exception {
        stalkerForm();
        PortalLoginFragment.urlField.setText("4321");
        Host.settle(3000);

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
        assertEquals(Host.stalker + "/portal.php", PortalUtils.getPreferences(live).getString("portalurl", ""));
    }

    // Job 16
    @Test
    public void stalkerLoginByQrFromThePhone() throws Exception {
        stalkerForm();
        phoneSends("stalker", "mag_stalker_name=Phone&mag_stalker=" + Host.stalker + "/stalker_portal/c");
        Host.settle(8000);
        PanelServer.stop(); // what the phone sent stays on the panel

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
        assertEquals("Phone", PortalUtils.getPreferences(live).getString("portalName", ""));
    }

    @Test
    public void stalkerFormRefusesBadInput() throws Exception {
        stalkerForm();
        PortalLoginFragment.urlField.setText("portal.example/c/");
        PortalLoginFragment.portalNameField.setText("Demo");
        PortalLoginFragment.loginButton.performClick();
        assertEquals("Invalid Portal Url", ShadowToast.getTextOfLatestToast());

        PortalLoginFragment.urlField.setText("9999");
        Host.settle(2000);
        assertEquals("Provide Valid Short Code / Portal Url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Job 17
    @Test
    public void portalRefusingTheHandshakeOpensItsWebPage() throws Exception {
        Activity settings = stalkerForm();
        PortalLoginFragment.urlField.setText(Host.xtream + "/");
        PortalLoginFragment.portalNameField.setText("Web");
        PortalLoginFragment.loginButton.performClick();
        Host.settle(2000);

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        Host.settle(500);
        assertEquals(Host.xtream + "/c/", shadowOf(page.webView).getLastLoadedUrl());
        // The portal's page calls its API: that address is the portal, and the login goes on with it
        shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView,
                new android.webkit.WebResourceRequest() {
                    public android.net.Uri getUrl() { return android.net.Uri.parse(Host.stalker + "/stalker_portal/server/load.php?type=stb&action=handshake"); }
                    public boolean isForMainFrame() { return false; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
                });
        Host.settle(500);
        assertTrue(page.isFinishing());
        shadowOf(settings).receiveResult(web, Activity.RESULT_CANCELED, null);
        Host.settle(3000);

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
    }

    // Job 18
    @Test
    public void lockedPortalAsksForTheParentalPin() throws Exception {
        // Locked as the portal history locks it: the name as written (with its space) and the type
        new LockedPortalsDb(RuntimeEnvironment.getApplication()).lockPortal("Nordlys TV", "Stalker");
        stalkerLogin("Nordlys TV");
        Host.settle(500);

        EditText pin = Host.topDialog().findViewById(R.id.squareField);
        pin.setText("1234");
        Host.settle(1000);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        pin.setText(SettingsStore.getParentPassword(RuntimeEnvironment.getApplication()));
        Host.settle(3000);
        Activity live = started();
        assertTrue(live instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
    }

    /** SETTINGS > Portals > Xtream > Add: the login form, filled. */
    private static void xtreamLogin(String server, String user, String password) throws Exception {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
        SettingXIIActivity.xtreamLoginButton.performClick();
        Host.settle(500);
        XtreamLoginFragment.usernameField.setText(user);
        XtreamLoginFragment.passwordField.setText(password);
        XtreamLoginFragment.serverUrlField.setText(server);
        XtreamLoginFragment.submitButton.performClick();
        Host.settle(3000);
    }

    // Job 19
    @Test
    public void xtreamLoginOpensLiveTvWithTheChannels() throws Exception {
        xtreamLogin(Host.xtream, "demo", "demo123");

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
        assertEquals("m3u", PortalUtils.getPreferences(live).getString("type", ""));
        assertTrue(PortalUtils.getCacheManager(live).hasUsername("demo"));
    }

    @Test
    public void xtreamLoginByShortCode() throws Exception {
        xtreamLogin("12345", "open", "open1");

        Activity live = started();
        assertTrue(live instanceof FormalLiveTvActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
        assertEquals(Host.xtream + "/", PortalUtils.getPreferences(live).getString("portalurl", ""));
    }

    @Test
    public void xtreamRefusesAnExpiredOrUnknownAccount() throws Exception {
        xtreamLogin(Host.xtream, "lapsed", "lapsed1");
        assertEquals("Your Account is Expired", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        XtreamLoginFragment.passwordField.setText("wrong");
        XtreamLoginFragment.usernameField.setText("demo");
        XtreamLoginFragment.submitButton.performClick();
        Host.settle(3000);
        assertNull(started());
        assertNull(PortalUtils.getPreferences(RuntimeEnvironment.getApplication()).getString("type", null));
    }

    // Job 20
    @Test
    public void m3uPlaylistLoginOpensItsChannels() throws Exception {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
        SettingXIIActivity.addM3uPortalButton.performClick();
        Host.settle(500);
        M3uUrlFragment.urlText.setText(Host.xtream + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts");
        M3uUrlFragment.portalNameText.setText("Playlist");
        M3uUrlFragment.loginButtonLayout.performClick();
        Host.settle(5000);

        Activity live = started();
        assertTrue(live instanceof LiveTvM3uPlaylist);
        // The playlist's first group and its channels (the generated layout gives the list no height yet)
        assertTrue(texts(live), texts(live).contains("News"));
        android.widget.ListAdapter channels = ((LiveTvM3uPlaylist) live).channelList.getAdapter();
        assertEquals(3, channels.getCount());
        assertEquals("Harbour News", ((M3uPlaylistChannels) channels.getItem(0)).getName());
    }

    // Job 21
    @Test
    public void xtreamAndM3uLoginByQrFromThePhone() throws Exception {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
        SettingXIIActivity.xtreamLoginButton.performClick();
        Host.settle(500);
        phoneSends("xtream", "m3u_xtream=" + Host.xtream + "&m3u_xtream_username=demo&m3u_xtream_password=demo123");
        Host.settle(8000);
        PanelServer.stop();
        Activity live = started();
        assertTrue(live instanceof FormalLiveTvActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));

        Host.startServers();
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
        SettingXIIActivity.addM3uPortalButton.performClick();
        Host.settle(500);
        phoneSends("m3u", "m3u_link_name=Phone&m3u_link=" + Host.xtream + "/get.php?username%3Ddemo%26password%3Ddemo123%26type%3Dm3u");
        Host.settle(8000);
        PanelServer.stop();
        assertTrue(started() instanceof LiveTvM3uPlaylist);
    }

    // Job 22
    @Test
    public void refreshFromTheMenuLogsInAgain() throws Exception {
        stalkerLogin("Demo");
        Host.settle(3000);
        Activity live = started();

        // The menu as the MENU key opens it (the key also asks the panel about a block, which refuses)
        live.getSharedPreferences("ONAIR3Preferences", 0).edit().putString("menu_style", "Bottom").commit();
        PortalUtils.showMenuStyleDialog(live);
        Host.settle(500);
        BottomMenuDialog menu = (BottomMenuDialog) Host.topDialog();
        assertEquals("Refresh", menu.menuItems.get(0).getOptionName());
        menu.menuGrid.getChildAt(0).performClick();
        Host.settle(3000);

        Activity again = started();
        assertTrue(again instanceof FormalLiveTvStalkerActivity);
        assertTrue(texts(again), texts(again).contains("Harbour News"));
    }

    @Test
    public void autoLoginAtTheStartUsesTheSavedLogin() throws Exception {
        SharedPreferences prefs = PortalUtils.getPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("is_first_run", false).putBoolean("is_startup_language", true)
                .putString("type", "m3u").putString("portalurl", Host.xtream + "/")
                .putString("username", "demo").putString("password", "demo123").commit();
        Activity start = Host.launch(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // The panel refuses the device first; the routes that fall back to the saved login call this
        StartupLauncher.autoLogin(start);
        Host.settle(3000);
        Activity live = started();
        assertTrue(live instanceof FormalLiveTvActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));

        // An incomplete saved login opens the settings instead
        prefs.edit().remove("password").commit();
        StartupLauncher.autoLogin(start);
        assertTrue(started() instanceof SettingXIIActivity);
    }

    @Test
    public void lockedXtreamPortalAsksForThePinToo() throws Exception {
        new LockedPortalsDb(RuntimeEnvironment.getApplication()).lockPortal("demo", "M3U");
        xtreamLogin(Host.xtream, "demo", "demo123");
        assertNull(started());

        ((EditText) Host.topDialog().findViewById(R.id.squareField)).setText(PortalUtils.currentLanguageCode);
        Host.settle(3000);
        Activity live = started();
        assertTrue(live instanceof FormalLiveTvActivity);
        assertTrue(texts(live), texts(live).contains("Harbour News"));
    }
}
