package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.polyak.iconswitch.IconSwitch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings hub (SettingXIIActivity) and its sections, as a user reaches them with the remote. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void servers() {
        // Clearing the cache and the factory reset end the app after their progress: the host keeps its JVM
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("the app ends here"); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
    }

    @org.junit.AfterClass
    public static void keepExits() {
        System.setSecurityManager(null);
    }

    @Before
    public void picasso() {
        Host.startServers();
        // Picasso's content provider, which a device build's merged manifest starts with the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    private static SettingXIIActivity settings() throws Exception {
        return (SettingXIIActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
    }

    /** Moves the focus to a menu entry, which shows its section. */
    private static void focus(View view) {
        assertTrue(view.requestFocus());
        Host.settle(300);
    }

    /** A remote key pressed and released on the view (or the screen) that holds the focus. */
    private static void key(android.app.Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.settle(300);
    }

    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Host.settle(300);
    }

    private static SharedPreferences p3() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
    }

    // 29
    @Test
    public void appLanguageIsStoredAfterTheRestartDialog() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.languageButton);
        clickItem(a.languageFragment.languageList, 2);
        Dialog dialog = Host.topDialog();
        dialog.findViewById(R.id.exit_ok_button).performClick();
        SharedPreferences lang = a.getSharedPreferences("OnAirLanguagePreferences", Context.MODE_PRIVATE);
        assertEquals("fr", lang.getString("Locale.Helper.Selected.Language.Code", null));
        assertEquals("French", lang.getString("Locale.Helper.Selected.Language", null));
        assertEquals(2, p3().getInt("onair_language_position", -1));
    }

    // 30
    @Test
    public void audioLanguageIsStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.audioLanguageButton);
        clickItem(a.audioLanguageFragment.languageListView, 2);
        assertEquals("German", PortalUtils.getPreferences(a).getString("audio_tracks_language", null));
        assertEquals(2, p3().getInt("audio_position", -1));
    }

    // 31
    @Test
    public void subtitleLanguageIsStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.subtitleLanguageButton);
        clickItem(a.subtitleLanguageFragment.listView, 3);
        assertEquals("Turkish", PortalUtils.getPreferences(a).getString("subtitle_language", null));
        assertEquals(3, p3().getInt("subtitle_position", -1));
    }

    // 32
    @Test
    public void liveTvStyleIsStoredAndOpensItsScreen() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.preferencesTab);
        focus(SettingXIIActivity.firstOptionButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.defaultsLiveRadio.isFocused());
        a.defaultsLiveRadio.performClick();
        a.classicCheckbox.performClick();
        assertEquals("Classic", p3().getString("live_tv_style", null));
        assertFalse(a.defaultsLiveRadio.isChecked());
        // F5 opens live TV in the chosen style
        p3().edit().putBoolean("is_registered", true).commit();
        PortalUtils.portalType = "Stalker";
        key(a, KeyEvent.KEYCODE_F5);
        assertEquals(".ClassicLiveTvStalker", started());
    }

    // 33
    @Test
    public void moviesAndSeriesStylesAreStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(a.styleButton);
        focus(a.vodStyleButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        a.vodStyleNormalButton.performClick();
        assertEquals("Normal", p3().getString("movie_style", null));
        assertSame(a.checkDrawable, a.vodStyleNormalButton.getCompoundDrawables()[0]);
        assertSame(a.redCircleDrawable, a.vodStyleFormalButton.getCompoundDrawables()[0]);
        a.sFormalCheckbox.performClick();
        a.sNormalCheckbox.performClick();
        assertEquals("Normal", p3().getString("series_style", null));
        assertFalse(a.sFormalCheckbox.isChecked());
        p3().edit().putBoolean("is_registered", true).commit();
        PortalUtils.portalType = "Xtream";
        key(a, KeyEvent.KEYCODE_F6);
        assertEquals(".NormalMoviesM3u", started());
    }

    // 34
    @Test
    public void radioAndOnAirStylesAreStored() throws Exception {
        SettingXIIActivity a = settings();
        assertTrue(a.classicRadio.isChecked());
        a.normalRadio.performClick();
        assertEquals("Normal", p3().getString("radio_style", null));
        assertFalse(a.classicRadio.isChecked());
        a.menuBottomCheckbox.performClick();
        a.defaultsOnairRadio.performClick();
        assertEquals("Side", p3().getString("menu_style", null));
        assertFalse(a.menuBottomCheckbox.isChecked());
        p3().edit().putBoolean("is_registered", true).commit();
        key(a, KeyEvent.KEYCODE_F8);
        assertEquals(".NormalRadioPlayerActivity", started());
    }

    // 35
    @Test
    public void menuStyleIsStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.preferencesTab);
        focus(SettingXIIActivity.fifthOptionButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.defaultsOnairRadio.isFocused());
        a.menuRotateCheckbox.performClick();
        assertEquals("Rotate", p3().getString("menu_style", null));
        a.menuBottomCheckbox.performClick();
        assertEquals("Bottom", p3().getString("menu_style", null));
        assertFalse(a.menuRotateCheckbox.isChecked());
    }

    /** Interface > Defaults, then one of its pages. */
    private static void openDefaults(android.widget.Button page) {
        focus(SettingXIIActivity.preferencesTab);
        focus(SettingXIIActivity.defaultsButton);
        focus(page);
    }

    // 36
    @Test
    public void liveTvDefaultsAreStored() throws Exception {
        SettingXIIActivity a = settings();
        openDefaults(SettingXIIActivity.liveTvDefaultsButton);
        app.ui.LiveTvDefaultsFragment f = a.liveTvDefaultsFragment;
        app.ui.LiveTvDefaultsFragment.selectedStreamButton.performClick();
        assertTrue(f.streamFiveButton.isFocused());
        f.streamFourButton.performClick();
        app.ui.LiveTvDefaultsFragment.selectedZapModeButton.performClick();
        f.blackScreenButton.performClick();
        app.ui.LiveTvDefaultsFragment.selectedDurationButton.performClick();
        f.sevenSecButton.performClick();
        app.ui.LiveTvDefaultsFragment.selectedChannelStartupButton.performClick();
        f.firstPlayingButton.performClick();
        assertEquals("4 Times", p3().getString("stream_retries", null));
        assertEquals(4, PortalUtils.maxRetries);
        assertEquals("Black Screen", p3().getString("zap_mode", null));
        assertEquals("7 Sec", p3().getString("info_duration", null));
        assertEquals("First Channel", p3().getString("startup_channel", null));
        assertEquals("[4 Times, Black Screen, 7 Sec, First Channel]", java.util.Arrays.asList(
                app.ui.LiveTvDefaultsFragment.selectedStreamButton.getText().toString(),
                app.ui.LiveTvDefaultsFragment.selectedZapModeButton.getText().toString(),
                app.ui.LiveTvDefaultsFragment.selectedDurationButton.getText().toString(),
                app.ui.LiveTvDefaultsFragment.selectedChannelStartupButton.getText().toString()).toString());
    }

    // 37
    @Test
    public void moviesSeriesDefaultsAreStored() throws Exception {
        SettingXIIActivity a = settings();
        openDefaults(SettingXIIActivity.moviesSeriesDefaultsButton);
        app.ui.DefaultsMoviesSeriesFragment f = a.moviesSeriesDefaultsFragment;
        app.ui.DefaultsMoviesSeriesFragment.selectedSubtitleButton.performClick();
        assertTrue(f.subtitleListLayout.isShown());
        clickItem(f.subtitleListView, 4);
        assertEquals("French", app.ui.DefaultsMoviesSeriesFragment.selectedSubtitleButton.getText().toString());
        assertEquals("French", PortalUtils.getPreferences(a).getString("subtitle_language", null));
        assertEquals(4, p3().getInt("subtitle_position", -1));
        app.ui.DefaultsMoviesSeriesFragment.selectedTrailerVolButton.performClick();
        f.trailerVolOffButton.performClick();
        app.ui.DefaultsMoviesSeriesFragment.selectedScreenRatioButton.performClick();
        f.zoomScreenButton.performClick();
        assertEquals("Off", p3().getString("trailer_vol", null));
        assertEquals(a.getString(R.string.zoom_the_screen), p3().getString("screen_ratio_movie", null));
    }

    // 38
    @Test
    public void playerSettingsAreStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.aspectRatioButton);
        clickItem(a.aspectRatioFragment.listView, 3);
        focus(SettingXIIActivity.bannerTimeButton);
        clickItem(a.bannerTimeFragment.listView, 5);
        focus(SettingXIIActivity.retryTimeButton);
        clickItem(a.retryTimeFragment.listView, 1);
        focus(SettingXIIActivity.epgOffsetButton);
        clickItem(a.epgOffsetFragment.listView, 4);
        focus(SettingXIIActivity.downThresholdButton);
        clickItem(a.downThresholdFragment.listView, 2);
        assertEquals(a.getString(R.string.fill_the_screen), p3().getString("screen_ratio_movie", null));
        assertEquals("6 Sec", p3().getString("info_duration", null));
        assertEquals("2 Times", p3().getString("stream_retries", null));
        assertEquals(4, p3().getInt("EPG_Offset_Position", -1));
        assertEquals(2, p3().getInt("Down_threshold_position", -1));
        // Opened again, the pages mark the stored choices
        a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.bannerTimeButton);
        focus(SettingXIIActivity.retryTimeButton);
        assertEquals(5, a.bannerTimeFragment.adapter.selectedIndex);
        assertEquals(1, a.retryTimeFragment.adapter.selectedPosition);
    }

    // 39
    @Test
    public void quickUtilitySwitchesAreStored() throws Exception {
        // The boot menu draws over other apps: without that permission the preferences page, which the same
        // entry shows, turns it off again
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.utilitiesButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        app.ui.SettingsFragment f = a.utilitiesFragment;
        assertTrue(f.switchButton1.isFocused());
        assertEquals(IconSwitch.Checked.RIGHT, f.switchButton12.getChecked());
        f.switchButton1.performClick();
        f.switchButton8.performClick();
        f.switchButton12.performClick();
        assertTrue(p3().getBoolean("is_LIVE_VOD", false));
        assertTrue(p3().getBoolean("boot_menu", false));
        assertEquals("Disable", p3().getString("trailer_autostart", null));
        a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.utilitiesButton);
        assertEquals(IconSwitch.Checked.RIGHT, a.utilitiesFragment.switchButton8.getChecked());
        assertEquals(IconSwitch.Checked.LEFT, a.utilitiesFragment.switchButton12.getChecked());
    }

    /** The showing dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Types the digits on the on-screen keypad that the PIN field opens ('d' is its delete key). */
    private static void typePin(android.widget.EditText field, String digits) {
        field.requestFocus();
        field.performClick();
        Host.settle(100);
        Dialog keypad = Host.topDialog();
        for (char c : digits.toCharArray()) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("key_" + (c == 'd' ? "delete" : c) + "_rl", "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            keypad.findViewById(id).performClick();
        }
        Host.settle(100);
    }

    // 40
    @Test
    public void appPasswordIsCreatedAndEnabled() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.lockButton);
        assertTrue(app.ui.OnairLockFragment.createPasswordButton.isShown());
        app.ui.OnairLockFragment.createPasswordButton.performClick();
        Host.settle(100);
        Dialog create = Host.topDialog();
        typePin(create.findViewById(R.id.squareField), "1234");
        assertTrue(create.findViewById(R.id.confirm_pass_field).isFocused());
        typePin(create.findViewById(R.id.confirm_pass_field), "1234");
        Host.settle(600);
        assertEquals("1234", p3().getString("onair_password", null));
        assertFalse(create.isShowing());
        assertTrue(app.ui.OnairLockFragment.enablePasswordButton.isShown());
        app.ui.OnairLockFragment.enablePasswordButton.performClick();
        Host.settle(600);
        assertTrue(p3().getBoolean("lock_app", false));
        assertEquals("Password Enabled.", ShadowToast.getTextOfLatestToast());
        app.ui.OnairLockFragment.disablePasswordButton.performClick();
        Host.settle(600);
        assertFalse(p3().getBoolean("lock_app", true));
    }

    @Test
    public void appPasswordChangeWantsTheOldPassword() throws Exception {
        p3().edit().putString("onair_password", "1234").commit();
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.lockButton);
        app.ui.OnairLockFragment.changePasswordButton.performClick();
        Host.settle(100);
        Dialog change = dialogWith(R.id.old_pass_field);
        typePin(change.findViewById(R.id.old_pass_field), "9999");
        assertEquals("Old Password is incorrect.", ShadowToast.getTextOfLatestToast());
        typePin(change.findViewById(R.id.old_pass_field), "1234");
        typePin(change.findViewById(R.id.new_pass_field), "5678");
        typePin(change.findViewById(R.id.confirm_pass_field), "5678");
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", p3().getString("onair_password", null));
    }

    // 41
    @Test
    public void parentalPinIsChanged() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.parentalControlButton);
        app.ui.ParentalLockFragment.changePasswordButton.performClick();
        Host.settle(100);
        Dialog change = dialogWith(R.id.old_pass_field);
        typePin(change.findViewById(R.id.old_pass_field), "0000");
        typePin(change.findViewById(R.id.new_pass_field), "4321");
        typePin(change.findViewById(R.id.confirm_pass_field), "4320");
        assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", app.prefs.SettingsStore.getParentPassword(a));
        // The confirmation is cleared for another try
        assertTrue(change.findViewById(R.id.confirm_pass_field).isFocused());
        typePin(change.findViewById(R.id.confirm_pass_field), "4321");
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", p3().getString("parent_password", null));
    }

    // 41 (disable all locks) and 45
    @Test
    public void factoryResetAsksThenShowsItsProgress() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.lockMenuButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(app.ui.FactoryResetFragment.factoryResetButton.isFocused());
        app.ui.FactoryResetFragment.factoryResetButton.performClick();
        Host.settle(100);
        Dialog ask = Host.topDialog();
        assertTrue(Host.visibleTexts(ask.getWindow().getDecorView()).contains(a.getString(R.string.reset_onair)));
        ask.findViewById(R.id.exit_ok_button).performClick();
        Host.settle(1100);
        // The progress runs for ten seconds, then wipes the app's data and ends the process: the test
        // stops it here by closing its dialog.
        Dialog progress = dialogWith(R.id.progressBar);
        assertTrue(progress.isShowing());
        progress.dismiss();
    }

    /** What an Xtream login leaves: the registered flag and the account that the portal pages read. */
    private static void xtreamLogin() {
        p3().edit().putBoolean("is_registered", true).commit();
        PortalUtils.portalType = "m3u";
        PortalUtils.portalUserId = "demo";
        PortalUtils.stalkerSerial = "demo123";
        PortalUtils.stalkerDeviceId = Host.xtream + "/";
    }

    private static String names(java.util.List<com.torrezo.client.Models.M3u.LiveCategory> categories) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.torrezo.client.Models.M3u.LiveCategory c : categories) {
            names.add(c.getCatName());
        }
        return names.toString();
    }

    /** Types on the on-screen keyboard that the text field opens. */
    private static void typeText(android.widget.EditText field, String text) {
        field.requestFocus();
        field.performClick();
        Host.settle(100);
        Dialog keyboard = Host.topDialog();
        for (char c : text.toCharArray()) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("key_" + Character.toLowerCase(c) + "_rl", "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            keyboard.findViewById(id).performClick();
        }
        Host.settle(100);
    }

    // 42
    @Test
    public void groupsAreListedHiddenAndAdded() throws Exception {
        xtreamLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class)
                .putExtra("portal", RuntimeEnvironment.getApplication().getString(R.string.edit_groups_menu_item));
        SettingXIIActivity a = (SettingXIIActivity) Host.launch(intent);
        focus(SettingXIIActivity.liveGroupsButton);
        Host.settle(2000);
        app.ui.CategoriesFragment f = a.liveGroupsFragment;
        assertEquals("[News, Sports, Kids, Music, Adult, Radio]", names(f.m3uCategories));
        // Hide the first group
        f.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(new app.db.CategoryDatabase(a).getCategories("catptable").contains("demoNews"));
        // A group of one's own, typed on the on-screen keyboard, comes first
        typeText(f.newCategoryField, "fav");
        f.addCategoryButton.performClick();
        Host.settle(1000);
        assertEquals("Category Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("fav", new app.db.LiveCategoryDb(a).getCategoryNames("demo").get(0));
        focus(SettingXIIActivity.movieGroupsButton);
        Host.settle(2000);
        assertEquals(5, a.movieGroupsFragment.movieCategories.size());
        assertTrue(Host.visibleTexts(a.movieGroupsFragment.getView()).contains("Action"));
        focus(SettingXIIActivity.seriesGroupsButton);
        Host.settle(2000);
        assertEquals(2, a.seriesGroupsFragment.categories.size());
        assertTrue(Host.visibleTexts(a.seriesGroupsFragment.getView()).contains("Crime"));
    }

    // 42: with every live group hidden, a group of one's own is still added
    @Test
    public void aGroupIsAddedWithEveryGroupHidden() throws Exception {
        xtreamLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class)
                .putExtra("portal", RuntimeEnvironment.getApplication().getString(R.string.edit_groups_menu_item));
        SettingXIIActivity a = (SettingXIIActivity) Host.launch(intent);
        focus(SettingXIIActivity.liveGroupsButton);
        Host.settle(2000);
        // The "select all" row hides every group
        app.ui.CategoriesFragment.smartGroupingCatLayout.performClick();
        Host.settle(1000);
        assertTrue(new app.db.CategoryDatabase(a).getCategories("catptable").contains("demoRadio"));
        // The live groups opened again later, now all hidden
        a = (SettingXIIActivity) Host.launch(intent);
        focus(SettingXIIActivity.liveGroupsButton);
        Host.settle(2000);
        app.ui.CategoriesFragment f = a.liveGroupsFragment;
        typeText(f.newCategoryField, "fav");
        f.addCategoryButton.performClick();
        Host.settle(1000);
        assertEquals("Category Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("fav", new app.db.LiveCategoryDb(a).getCategoryNames("demo").get(0));
    }

    // 43
    @Test
    public void liveGroupsAreReset() throws Exception {
        xtreamLogin();
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.groupsTab);
        focus(SettingXIIActivity.liveGroupsButton);
        Host.settle(2000);
        a.liveGroupsFragment.categoryList.scrollToPosition(1);
        Host.settle(100);
        a.liveGroupsFragment.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(new app.db.CategoryDatabase(a).getCategories("catptable").contains("demoSports"));
        focus(SettingXIIActivity.resetGroupsMenuButton);
        assertTrue(a.resetGroupsLayout.isShown());
        SettingXIIActivity.resetLiveGroupsButton.performClick();
        Host.settle(1000);
        assertEquals("Live Groups Reset...", ShadowToast.getTextOfLatestToast());
        assertFalse(new app.db.CategoryDatabase(a).getCategories("catptable").contains("demoSports"));
        assertEquals("[News, Sports, Kids, Music, Adult, Radio]", new app.db.LiveCategoryDb(a).getCategoryNames("demo").toString());
    }

    // 44
    @Test
    public void portalHistoryAndCacheAreCleared() throws Exception {
        new app.storage.UrlDatabase(RuntimeEnvironment.getApplication()).insertUrl("", "demo", "demo123", Host.xtream + "/",
                "2024-01-01", "m3u", "Demo", "", "2", "no");
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.portalsTab);
        focus(SettingXIIActivity.historyMenuButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(SettingXIIActivity.resetHistoryButton.isFocused());
        SettingXIIActivity.resetHistoryButton.performClick();
        assertEquals("Portal History Reset.", ShadowToast.getTextOfLatestToast());
        assertTrue(new app.storage.UrlDatabase(a).getAllUrls().isEmpty());
        // Clear cache asks, then wipes the app's data like the factory reset (stopped here)
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.cacheButton);
        a.cacheFragment.resetButton.performClick();
        Host.settle(100);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(1100);
        Dialog progress = dialogWith(R.id.progressBar);
        assertTrue(progress.isShowing());
        progress.dismiss();
    }

    // 46
    @Test
    public void appUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.detailsButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(SettingXIIActivity.checkUpdateButton.isFocused());
        SettingXIIActivity.checkUpdateButton.performClick();
        Host.settle(100);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(3000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in package stable 500008.0\n", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(install.getData().getPath()).toPath())));
    }

    // 47
    @Test
    public void networkStatusAndWifiSettings() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.infoTab);
        focus(a.networkButton);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.refreshNetworkButton.isFocused());
        a.refreshNetworkButton.performClick();
        assertEquals("Network status updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Connected", a.networkStatusText.getText().toString());
        a.wifiSettingsButton.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        // Offline: the no-network dialog, whose network button opens the Wi-Fi settings and closes it
        for (android.net.NetworkInfo info : ((android.net.ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
        a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.settle(100);
        assertTrue(a.networkDialog.isShowing());
        a.networkDialog.findViewById(R.id.dialog_network).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.networkDialog.isShowing());
    }

    // 48
    @Test
    public void speedTestPageOpensFromF4AndFromTheNetworkPage() throws Exception {
        SettingXIIActivity a = settings();
        String page = a.getString(R.string.fast_url);
        key(a, KeyEvent.KEYCODE_F4);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) Host.topDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Host.topDialog().dismiss();
        focus(SettingXIIActivity.infoTab);
        focus(a.networkButton);
        a.runSpeedTestButton.performClick();
        assertTrue(a.speedTestWebView.isShown());
        assertEquals(page, shadowOf(a.speedTestWebView).getLastLoadedUrl());
        // Back closes the page and stays in the settings
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(a.speedTestWebView.isShown());
        assertFalse(a.isFinishing());
    }

    // 49
    @Test
    public void newsPageFindsTheCountryByThePublicIp() throws Exception {
        SettingXIIActivity a = settings();
        PortalUtils.defaultCountryCode = "";
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.newsButton);
        Host.settle(3000);
        // The stand-in answers 127.0.0.1 from the IP service, and the geo service places it in the US
        assertEquals("us", PortalUtils.defaultCountryCode);
        assertTrue(a.leftMenuFragment.settingsFragment.isAdded());
    }

    // 50
    @Test
    public void remindersPageOffersNothingYet() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.remindersButton);
        assertTrue(a.reminderFragment.isAdded());
        assertEquals(0, a.reminderFragment.reminderList.getCount());
        a.reminderFragment.addReminderButton.performClick();
        assertEquals("Coming Soon.", ShadowToast.getTextOfLatestToast());
    }

    // 51
    @Test
    public void fileUploadEntryOpensLocalMedia() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.portalsTab);
        focus(SettingXIIActivity.fileUploadButton);
        assertTrue(a.portalsExtraLayout.isShown());
        SettingXIIActivity.localMediaButton.performClick();
        assertEquals(".LocalMedia.LocalMediaActivity", started());
        assertTrue(a.isFinishing());
    }

    // 52
    @Test
    public void tutorialsAreListedFromThePanel() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.tutorialsButton);
        Host.settle(2000);
        assertEquals(3, a.tutorialsFragment.tutorials.size());
        assertTrue(Host.visibleTexts(a.tutorialsFragment.getView()).contains("Log in to a portal"));
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.tutorialsFragment.tutorialsGridView.hasFocus());
        // The YouTube player is a web page that never gets ready here: a click asks to wait
        clickItem(a.tutorialsFragment.tutorialsGridView, 0);
        assertEquals(a.getString(R.string.getting_ready), ShadowToast.getTextOfLatestToast());
    }

    // 53
    @Test
    public void aboutShowsTheDeviceIds() throws Exception {
        p3().edit().putString("current_mac_id", "00:2A:01").commit();
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.overviewButton);
        assertTrue(a.aboutLayout.isShown());
        String mac = PortalUtils.readMacAddress(a).toUpperCase().replace(':', ' ');
        assertEquals("SN " + mac, SettingXIIActivity.orgMacText.getText().toString());
        assertEquals("00 2A 01" + mac.substring(8), SettingXIIActivity.networkMacIdText.getText().toString());
        assertEquals("500008.0", a.appVersionText.getText().toString());
    }

    // 54
    @Test
    public void sportsPageShowsItsWebView() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.sportsButton);
        assertTrue(a.sportsFragment.isAdded());
        assertTrue(app.ui.SportsFragment.sportsWebView.isShown());
        // Right enters the page (the host's web view has no size, so it can't hold the focus here)
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(a.getColor(R.color.white), ((android.graphics.drawable.ColorDrawable) app.ui.SportsFragment.webViewContainer.getBackground()).getColor());
    }

    // 42 (Stalker portal)
    @Test
    public void stalkerGenresAreListedAndHidden() throws Exception {
        SettingXIIActivity login = settings();
        // The program's own login with the portal's MAC; the live TV screen that it opens is left aside
        app.login.PortalHelper.loginWithMac(login, Host.stalker + "/stalker_portal/server/load.php", "00:1A:79:00:00:01", "Demo", "", false);
        Host.settle(3000);
        assertEquals(".FormalLiveTvStalkerActivity", started());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class)
                .putExtra("portal", RuntimeEnvironment.getApplication().getString(R.string.edit_groups_menu_item));
        SettingXIIActivity a = (SettingXIIActivity) Host.launch(intent);
        focus(SettingXIIActivity.liveGroupsButton);
        Host.settle(3000);
        app.ui.CategoriesFragment f = a.liveGroupsFragment;
        assertEquals(5, f.stalkerGenres.size());
        assertTrue(Host.visibleTexts(f.getView()).contains("News"));
        // Hidden under the portal's name, as the Stalker live TV screens read it
        f.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(new app.storage2.CategoryDatabase(a).getCategories("cattable").contains("DemoNews"));
    }

    // 11
    @Test
    public void startupBehaviourIsChosenFromThePreferenceEntry() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.preferencesTab);
        focus(SettingXIIActivity.playerSettingsButton);
        assertTrue(app.ui.PreferencesFragment.startupButton.isShown());
        assertEquals("Auto Login", app.ui.PreferencesFragment.startupButton.getText().toString());
        app.ui.PreferencesFragment.startupButton.performClick();
        a.preferencesFragment.portalHistoryButton.performClick();
        assertEquals("Portal History", app.ui.PreferencesFragment.startupButton.getText().toString());
        // Where the start's expiry check reads the first screen
        assertEquals("Portal History", app.prefs.SettingsStore.getStartupBehaviour(a));
    }

    // SETTINGS by the remote: the tabs down the left, each showing its own entries only
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void tabsAreWalkedByTheRemote() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SettingXIIActivity a = settings();
        // The window focuses the first tab, Portals; DOWN walks the tabs to Info and UP back to Portals
        String[] entries = {"Add a portal", "Live TV groups", "Live TV style", "Network status", "App password", "About"};
        int[] walk = {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0};
        for (int i = 0; i < walk.length; i++) {
            if (i > 0) {
                Host.key(a, i < 6 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            }
            java.util.List<String> shown = Host.visibleTexts(a.getWindow().getDecorView());
            for (int tab = 0; tab < entries.length; tab++) {
                assertEquals(entries[tab] + " at tab " + walk[i], tab == walk[i], shown.contains(entries[tab]));
            }
        }
        // Right opens the Stalker portal entry, then its form
        Host.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.stalkerLayout.isShown());
        Host.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(SettingXIIActivity.stalkerLoginButton.isFocused());
    }

    @Test
    public void pageColumnShowsTheFocusedEntrysPageAlone() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SettingXIIActivity a = settings();
        android.view.ViewGroup pages = (android.view.ViewGroup) a.stalkerLayout.getParent();
        // Portals' ten entries, then Interface's eleven (Defaults first, under its tab), down and back up
        int[][] walks = {{0, 10}, {2, 11}};
        for (int[] walk : walks) {
            for (int step = 0; step < walk[0]; step++) {
                Host.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            Host.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            for (int step = 1; step < 2 * walk[1] - 1; step++) {
                Host.key(a, step < walk[1] ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
                int shown = 0;
                for (int i = 0; i < pages.getChildCount(); i++) {
                    shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                assertEquals("pages at step " + step, 1, shown);
                if (step == walk[1] - 1) {
                    assertTrue((walk[0] == 0 ? a.iptvMarketLayout : a.preferencesButtonsLayout).isShown());
                }
            }
            assertTrue(walk[0] == 0 ? a.stalkerLayout.isShown() : a.defaultsContainerLayout.isShown());
            Host.key(a, KeyEvent.KEYCODE_DPAD_UP);
        }
        // From the Interface tab back to Portals > Stalker portal: its page alone, none of Interface's
        assertTrue(SettingXIIActivity.preferencesTab.isFocused());
        Host.key(a, KeyEvent.KEYCODE_DPAD_UP);
        Host.key(a, KeyEvent.KEYCODE_DPAD_UP);
        Host.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.stalkerLayout.isShown());
        assertFalse(a.preferencesButtonsLayout.isShown() || a.defaultsContainerLayout.isShown());
    }

    // Rules and error paths

    @Test
    public void groupsAndScreensWantALogin() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.groupsTab);
        focus(SettingXIIActivity.liveGroupsMenuButton);
        assertTrue(a.loginRequiredLayout.isShown());
        assertFalse(a.liveGroupsLayout.isShown());
        focus(SettingXIIActivity.movieGroupsButton);
        assertEquals(a.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertFalse(a.movieGroupsFragment.isAdded());
        key(a, KeyEvent.KEYCODE_F5);
        assertEquals("Please Login first.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
    }

    @Test
    public void appPasswordConfirmationMustMatch() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.lockButton);
        app.ui.OnairLockFragment.createPasswordButton.performClick();
        Host.settle(100);
        Dialog create = dialogWith(R.id.squareField);
        typePin(create.findViewById(R.id.squareField), "1234");
        typePin(create.findViewById(R.id.confirm_pass_field), "1243");
        assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());
        assertEquals("", p3().getString("onair_password", ""));
        assertTrue(create.isShowing());
    }

    @Test
    public void noUpdateOfferedWhenTheLastCheckFoundNone() throws Exception {
        p3().edit().putString("check_update", RuntimeEnvironment.getApplication().getString(R.string.update_not_available)).commit();
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.detailsButton);
        SettingXIIActivity.checkUpdateButton.performClick();
        Host.settle(100);
        assertEquals(null, Host.topDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("update is not available."));
    }

    // The groups tabs of SettingActivity: each tab leaves its own panel alone in view
    @Test
    public void eachGroupsTabHidesTheOtherGroupsPanels() throws Exception {
        xtreamLogin();
        SettingActivity a = (SettingActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        View[] from = {SettingActivity.radioGroupButton, SettingActivity.resetAllGroupButton};
        View[] fromPanels = {a.radioGroupsLayout, a.resetAllGroupsLayout};
        View[] to = {SettingActivity.liveGroupButton, SettingActivity.moviesGroupButton, SettingActivity.seriesGroupButton};
        View[] toPanels = {a.liveGroupsLayout, a.movieGroupsLayout, a.seriesGroupsLayout};
        for (int i = 0; i < from.length; i++) {
            for (int j = 0; j < to.length; j++) {
                focus(from[i]);
                assertEquals(View.VISIBLE, fromPanels[i].getVisibility());
                focus(to[j]);
                assertEquals(View.VISIBLE, toPanels[j].getVisibility());
                assertEquals(View.GONE, fromPanels[i].getVisibility());
            }
        }
    }

    @Test
    public void factoryResetPageShownAgainWatchesTheHomeKeyOnce() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.lockTab);
        focus(SettingXIIActivity.lockMenuButton);
        int watchers = Host.homeKeyWatchers();
        // The app password page takes the lock container, then the factory reset page comes back
        focus(SettingXIIActivity.lockButton);
        focus(SettingXIIActivity.lockMenuButton);
        assertTrue(a.lockMenuFragment.isAdded());
        assertEquals(watchers, Host.homeKeyWatchers());
    }

    // 54, 62: a settings screen that was left lets go of its clock and its code-entry poll
    @Test
    public void leftSettingsStopsItsClockAndCodePoll() throws Exception {
        org.robolectric.android.controller.ActivityController<SettingXIIActivity> screen = Robolectric.buildActivity(
                SettingXIIActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class)).setup();
        Host.settle(3000);
        SettingXIIActivity a = screen.get();
        p3().edit().putBoolean("is_registered", true).commit();
        PortalUtils.portalType = "Stalker";
        key(a, KeyEvent.KEYCODE_F5);
        assertEquals(".FormalLiveTvStalkerActivity", started());
        assertTrue(a.isFinishing());
        screen.pause().stop().destroy();
        // The runs already due when the screen went come once more, then none
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        a.timeText.setText("left");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        assertEquals("left", a.timeText.getText().toString());
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
