package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.bottommenu.BottomMenuDialog;
import app.bottommenu.SideMenuClickHandler;
import app.prefs.SettingsStore;

import com.torrezo.client.LocalMedia.LocalMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The in-app menu (MENU key on a content screen): the stored menu style picks it, its entries open the login's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MenuJobsTest {

    @Before
    public void servers() {
        Host.startServers();
        // Picasso's content provider (the bottom menu's theme image), which a device build's merged manifest starts with the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The menu style as the settings store it. */
    private static void storeMenuStyle(String style) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ONAIR3Preferences", 0).edit().putString("menu_style", style).commit();
    }

    /** The downloads page, a content screen of a registered device, with its MENU key pressed. */
    private static Activity menuKeyOnDownloads() throws Exception {
        SettingsStore.setRegistered(RuntimeEnvironment.getApplication(), true);
        Activity downloads = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DownloadsPage.class));
        downloads.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.settle(1000);
        return downloads;
    }

    /** The last shown menu of this kind (the MENU key also asks the panel about a block, whose refusal shows above it). */
    private static <T extends Dialog> T shownMenu(Class<T> kind) {
        T menu = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                menu = kind.cast(dialog);
            }
        }
        return menu;
    }

    /** Clicks the menu row that shows this text, as the remote's OK key does. */
    private static void click(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (Host.visibleTexts(row).contains(text)) {
                row.requestFocus();
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the menu: " + Host.visibleTexts(rows));
    }

    /** MENU on the downloads page, then OK on the side menu's entry of this text: the screen that it starts. */
    static Intent startedFromTheMenu(String entry) throws Exception {
        menuKeyOnDownloads();
        click(shownMenu(SideMenuClickHandler.class).menuList, entry);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // MENU, side style (the default): Live TV after a Stalker login opens the Stalker live screen
    @Test
    public void sideMenuOpensTheStalkerLiveScreen() throws Exception {
        assertNotNull("login opened nothing", MoviesJobsTest.loginStalker());
        Activity downloads = menuKeyOnDownloads();
        SideMenuClickHandler menu = shownMenu(SideMenuClickHandler.class);
        assertNotNull("no side menu", menu);
        click(menu.menuList, "Live TV");
        assertEquals(FormalLiveTvStalkerActivity.class.getName(), started());
        assertTrue(downloads.isFinishing());
    }

    // MENU, bottom style: Live TV after an Xtream login opens the Xtream live screen
    @Test
    public void bottomMenuOpensTheXtreamLiveScreen() throws Exception {
        assertNotNull("login opened nothing", MoviesJobsTest.loginXtream());
        storeMenuStyle("Bottom");
        menuKeyOnDownloads();
        assertNull(shownMenu(SideMenuClickHandler.class));
        BottomMenuDialog menu = shownMenu(BottomMenuDialog.class);
        assertNotNull("no bottom menu", menu);
        click(menu.menuGrid, "Live TV");
        assertEquals(FormalLiveTvActivity.class.getName(), started());
    }

    // MENU on a content screen: Local Media, Play and Share open their screens (a shared stream plays in OtherJobsTest)
    @Test
    public void menuOpensLocalMediaOnAirPlayAndShare() throws Exception {
        assertEquals(LocalMediaActivity.class.getName(), startedFromTheMenu("Local Media").getComponent().getClassName());
        assertEquals(OnAirPlayActivity.class.getName(), startedFromTheMenu("Play").getComponent().getClassName());
        assertEquals(OnAirShareActivity.class.getName(), startedFromTheMenu("Share").getComponent().getClassName());
    }

    // MENU on a live screen: the menu leaves out Live TV, the screen it is opened from
    @Test
    public void menuOnALiveScreenLeavesOutLiveTv() throws Exception {
        SettingsStore.setRegistered(RuntimeEnvironment.getApplication(), true);
        Activity live = LiveTvJobsTest.xtreamLive(R.string.tv_style_formal);
        LiveTvJobsTest.press(live, KeyEvent.KEYCODE_MENU);
        SideMenuClickHandler menu = shownMenu(SideMenuClickHandler.class);
        assertNotNull("no side menu", menu);
        assertTrue(Host.visibleTexts(menu.menuList).toString(),
                Host.visibleTexts(menu.menuList).contains("Movies") && !Host.visibleTexts(menu.menuList).contains("Live TV"));
    }

    // Key 1 in the bottom menu stores the side style and shows the side menu in its place
    @Test
    public void keyOneInTheBottomMenuSwitchesToTheSideMenu() throws Exception {
        storeMenuStyle("Bottom");
        menuKeyOnDownloads();
        BottomMenuDialog bottom = shownMenu(BottomMenuDialog.class);
        bottom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        Host.settle(500);
        assertEquals("Side", SettingsStore.getMenuStyle(RuntimeEnvironment.getApplication()));
        assertFalse(bottom.isShowing());
        assertNotNull("no side menu", shownMenu(SideMenuClickHandler.class));
    }
}
