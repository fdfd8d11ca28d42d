package com.torrezo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.storage.LockedPortalsDb;
import app.ui.PortalLoginFragment;
import app.ui.PortalsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Section B of jobs.md: the saved portals (SETTINGS > Portals > History). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PortalHistoryJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    // The device's MAC as the portal login makes it: the settings' prefix, then the end of this machine's own MAC
    private final String MAC = app.getString(R.string.mac_id_3) + PortalUtils.readMacAddress(app).substring(8, 17).toUpperCase();

    @Before
    public void setUp() {
        Host.startServers();
        // Two portals saved as the logins save them, the Xtream one in use
        PortalUtils.getCacheManager(app).insertUrl(MAC, "Harbour", "", Host.stalker + "/stalker_portal/server/load.php", "N/A", "Stalker", "Harbour", "", "1", PortalUtils.extraInfo);
        PortalUtils.getCacheManager(app).insertUrl("", "demo", "demo123", Host.xtream + "/", "December 31, 2030", "M3U", "demo", "", "2", PortalUtils.defaultStatus);
        PortalUtils.getPreferences(app).edit().putString("type", "m3u").putString("username", "demo").commit();
    }

    private SettingXIIActivity settings;

    /** SETTINGS > Portals > History, as the welcome page opens it: the saved portals that it shows. */
    private PortalsFragment history() throws Exception {
        if (settings == null) {
            Intent intent = new Intent(app, SettingXIIActivity.class).putExtra("portal", "History");
            settings = (SettingXIIActivity) Host.launch(intent);
        }
        return settings.portalsFragment;
    }

    /** Clicks the saved portal of that name: its action dialog. */
    private static Dialog open(PortalsFragment history, String name) {
        GridView grid = history.portalsGrid;
        for (int i = 0; i < grid.getCount(); i++) {
            if (history.adapter.getItem(i).getPortalName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
                Host.settle(200);
                return Host.topDialog();
            }
        }
        throw new AssertionError("no portal " + name);
    }

    private static String texts(android.view.View view) {
        return Host.visibleTexts(view).toString();
    }

    // Job 23
    @Test
    public void historyListsTheSavedPortalsAndReconnects() throws Exception {
        PortalsFragment history = history();
        String shown = texts(history.getView());
        assertTrue(shown, shown.contains("Harbour") && shown.contains("Stalker") && shown.contains("demo") && shown.contains("M3U"));

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("the app restarts here"); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            open(history, "Harbour").findViewById(R.id.connect_btn).performClick();
            Host.settle(1500);
        } finally {
            System.setSecurityManager(before);
        }
        // The portal becomes the saved login and the app restarts into auto-login (behind the licence check)
        assertEquals("Stalker", PortalUtils.getPreferences(app).getString("type", ""));
        assertEquals("Harbour", PortalUtils.getPreferences(app).getString("portalName", ""));
        assertEquals(MAC, PortalUtils.getPreferences(app).getString("mac", ""));
        assertEquals(app.getString(R.string.auto_login), app.getSharedPreferences("ONAIR3Preferences", 0).getString("startup_behaviour", ""));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
    }

    // Job 24
    @Test
    public void deleteASavedPortal() throws Exception {
        PortalsFragment history = history();
        open(history, "Harbour").findViewById(R.id.delete_btn).performClick();
        Host.settle(200);
        Dialog confirm = Host.topDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(app.getString(R.string.do_you_want_to_delete_this_portal)));
        confirm.findViewById(R.id.exit_ok_button).performClick();
        Host.settle(500);

        assertFalse(PortalUtils.getCacheManager(app).hasPortalName("Harbour"));
        String shown = texts(history().getView());
        assertFalse(shown, shown.contains("Harbour"));
        assertTrue(shown, shown.contains("demo"));
    }

    // Job 25
    @Test
    public void lockAndUnlockASavedPortalWithTheParentalPin() throws Exception {
        PortalsFragment history = history();
        android.widget.Button lock = open(history, "Harbour").findViewById(R.id.favourite_btn);
        assertEquals(app.getString(R.string.lock_portal), lock.getText().toString());
        lock.performClick();
        assertEquals("Portal Locked....", ShadowToast.getTextOfLatestToast());
        assertTrue(new LockedPortalsDb(app).getPortals().contains("HarbourStalker"));

        android.widget.Button unlock = open(history, "Harbour").findViewById(R.id.favourite_btn);
        assertEquals(app.getString(R.string.unlock_portal), unlock.getText().toString());
        unlock.performClick();
        Host.settle(200);
        android.widget.EditText pin = Host.topDialog().findViewById(R.id.squareField);
        pin.setText("9999");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        Host.settle(1000);
        assertTrue(new LockedPortalsDb(app).getPortals().contains("HarbourStalker"));
        pin.setText(PortalUtils.currentLanguageCode);
        assertEquals("Portal Unlocked....", ShadowToast.getTextOfLatestToast());
        assertFalse(new LockedPortalsDb(app).getPortals().contains("HarbourStalker"));
    }

    /** The text of the QR code that the view shows. */
    private static String qrText(android.widget.ImageView view) throws Exception {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(source)),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    // Job 26
    @Test
    public void exportASavedPortalAsAnEncryptedQrCode() throws Exception {
        PortalsFragment history = history();
        open(history, "Harbour").findViewById(R.id.export_btn).performClick();
        Host.settle(200);
        String qr = qrText(Host.topDialog().findViewById(R.id.qr_code));
        assertFalse(qr.isEmpty());
        // The portal's details are in it, but not readable
        assertFalse(qr, qr.contains(MAC) || qr.contains("Harbour") || qr.contains("127.0.0.1"));
    }

    // Job 27
    @Test
    public void updateASavedXtreamPortal() throws Exception {
        // The server moved: the saved address no longer answers
        PortalUtils.getCacheManager(app).updateUrl("demo", 2, "demo", "demo123", "http://127.0.0.1:9/", "2", "December 31, 2030");
        PortalsFragment history = history();
        open(history, "demo").findViewById(R.id.watch_later_btn).performClick();
        Host.settle(200);
        Dialog edit = Host.topDialog();
        android.widget.EditText url = edit.findViewById(R.id.et_sever_url);
        assertEquals("http://127.0.0.1:9/", url.getText().toString());
        url.setText(Host.xtream);
        edit.findViewById(R.id.bt_submit).performClick();
        Host.settle(3000);

        assertEquals("Portal Updated....", ShadowToast.getTextOfLatestToast());
        for (Object saved : PortalUtils.getCacheManager(app).getAllUrls()) {
            if (((com.torrezo.client.Models.url_data) saved).getType().equals("M3U")) {
                assertEquals(Host.xtream + "/", ((com.torrezo.client.Models.url_data) saved).getUrl());
            }
        }
        // It is the portal in use, so the login goes on with the new address
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("FormalLiveTvActivity"));
    }

    // Job 28
    @Test
    public void theSavedPortalsShowTheirAccountExpiryAndConnections() throws Exception {
        // A Stalker login: its live screen asks the portal for the account and keeps its end date
        Host.launch(new Intent(app, SettingXIIActivity.class));
        SettingXIIActivity.stalkerLoginButton.performClick();
        Host.settle(500);
        PortalLoginFragment.urlField.setText(Host.stalker + "/stalker_portal/c/");
        PortalLoginFragment.portalNameField.setText("Nordlys TV");
        PortalLoginFragment.loginButton.performClick();
        Host.settle(3000);
        Activity live = Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The screen's first category load cancels the requests in flight, the account's too when its answer is late
        // (a slow machine): the screen's own call, once more after the load
        PortalHelper.loadAccountInfo((androidx.appcompat.app.AppCompatActivity) live);
        Host.settle(1000);
        // One row for the portal, under its name as written, with the account's end date
        int rows = 0;
        for (Object saved : PortalUtils.getCacheManager(app).getAllUrls()) {
            if (((com.torrezo.client.Models.url_data) saved).getPortalName().replace(" ", "").equals("NordlysTV")) {
                assertEquals("Nordlys TV", ((com.torrezo.client.Models.url_data) saved).getPortalName());
                assertEquals("December 31, 2030", ((com.torrezo.client.Models.url_data) saved).getDate());
                rows++;
            }
        }
        assertEquals(1, rows);

        // The Stalker account's expiry, in use; the Xtream account's expiry and connections, as its login saved them
        String shown = texts(history().getView());
        assertTrue(shown, shown.matches(".*Nordlys TV, Stalker, Expiry Date: December 31, 2030 / \\d+ Days, [^,]+, Currently Online.*"));
        assertTrue(shown, shown.contains("Max Conn: 2"));
        assertTrue(shown, shown.matches(".*demo, M3U, Expiry Date: December 31, 2030 / .*"));
    }

    // A saved Stalker portal renamed to a name not yet used is updated, not refused as existing
    @Test
    public void renameASavedStalkerPortal() throws Exception {
        PortalsFragment history = history();
        open(history, "Harbour").findViewById(R.id.watch_later_btn).performClick();
        Host.settle(200);
        Dialog edit = Host.topDialog();
        ((android.widget.EditText) edit.findViewById(R.id.portal_name_txt)).setText("Lighthouse");
        edit.findViewById(R.id.btn).performClick();
        Host.settle(3000);

        assertEquals("Portal Updated....", ShadowToast.getTextOfLatestToast());
        assertTrue(PortalUtils.getCacheManager(app).hasPortalName("Lighthouse"));
        assertFalse(PortalUtils.getCacheManager(app).hasPortalName("Harbour"));
    }

    @Test
    public void aPortalAddedByShortCodeCannotBeEdited() throws Exception {
        PortalUtils.getCacheManager(app).insertUrl(MAC, "Coded", "", Host.stalker + "/portal.php", "N/A", "Stalker", "Coded", "4321", "1", PortalUtils.extraInfo);
        open(history(), "Coded").findViewById(R.id.watch_later_btn).performClick();
        assertEquals("Cannot Edit Portal Added With Short Code", ShadowToast.getTextOfLatestToast());
    }
}
