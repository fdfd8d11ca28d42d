package com.torrezo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.category2.CustomCategoriesDbHelper;
import app.db.FavouritesStore;
import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Section D of jobs.md: the live TV screens per style and source, and their features. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class LiveTvJobsTest {
    static final String MAC = "00:1A:79:00:00:01";

    @Before
    public void setUp() {
        Host.startServers();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: the servers' answers come later on a slow machine (at most ~30 s). */
    static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 300; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception | AssertionError e) {
                // not there yet
            }
            Host.settle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity that the screen starts, once it has started one. */
    static Activity started() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The live screen, once it plays its first channel. */
    static Activity playingLive(Activity live) {
        waitFor(() -> playing(live) != null);
        return live;
    }

    /** The live screen that the Stalker login opens in the style, logged in with the stand-in portal's MAC. */
    static Activity stalkerLive(int style) throws Exception {
        SettingsStore.setLiveTvStyle(app(), app().getString(style));
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        PortalHelper.loginWithMac(settings, Host.stalker + "/stalker_portal/server/load.php", MAC, "Demo", "", true);
        return playingLive(started());
    }

    /** The live screen that the Xtream login opens in the style, logged in with the stand-in's account. */
    static Activity xtreamLive(int style) throws Exception {
        SettingsStore.setLiveTvStyle(app(), app().getString(style));
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "", true);
        return playingLive(started());
    }

    /** The stream that the screen's player was prepared with. */
    static String playing(Activity activity) throws Exception {
        SimpleExoPlayer player = (SimpleExoPlayer) (activity instanceof LiveTvM3uPlaylist
                ? ((LiveTvM3uPlaylist) activity).exoPlayer : activity.getClass().getField("player").get(activity));
        MediaItem item = player.getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    /** A key pressed and released on the screen, as the remote sends it. */
    static void press(Activity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        Host.settle(1000);
    }

    /** The texts that the lists on the screen show (the rows a user sees in them). */
    static List<String> listed(View view) {
        List<String> rows = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return rows;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            rows.addAll(Host.visibleTexts(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    /**
     * The screen lists the portal's categories and channels, and plays the first channel. The lists hide
     * while a channel plays full screen: OK brings them back, Left opens the categories, OK on a category
     * opens its channels, as each style has it.
     */
    static void assertLive(Activity live, Class<?> screen, String stream) throws Exception {
        assertEquals(screen, live.getClass());
        waitFor(() -> playing(live) != null);
        assertTrue(playing(live), playing(live).startsWith(stream));
        Set<String> seen = new HashSet<>(listed(live.getWindow().getDecorView()));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            if (seen.contains("News") && seen.contains("Harbour News")) {
                break;
            }
            press(live, key);
            seen.addAll(listed(live.getWindow().getDecorView()));
        }
        waitFor(() -> {
            seen.addAll(listed(live.getWindow().getDecorView()));
            return seen.contains("News") && seen.contains("Harbour News");
        });
        assertTrue(seen.toString(), seen.contains("News") && seen.contains("Harbour News"));
    }

    static String stalkerStream() {
        return Host.stalker + "/play/live.php?mac=" + MAC + "&stream=1&";
    }

    // Job 55
    @Test
    public void classicStalker() throws Exception {
        assertLive(stalkerLive(R.string.tv_style_classic), ClassicLiveTvStalker.class, stalkerStream());
    }

    // Job 56
    @Test
    public void normalStalker() throws Exception {
        assertLive(stalkerLive(R.string.tv_style_normal), NormalLiveTvStalker.class, stalkerStream());
    }

    // Job 57
    @Test
    public void formalStalker() throws Exception {
        assertLive(stalkerLive(R.string.tv_style_formal), FormalLiveTvStalkerActivity.class, stalkerStream());
    }

    // Job 58
    @Test
    public void modernStalker() throws Exception {
        assertLive(stalkerLive(R.string.tv_style_premium), ModernLiveTvStalkerActivity.class, stalkerStream());
    }

    // Job 60
    @Test
    public void classicXtream() throws Exception {
        assertLive(xtreamLive(R.string.tv_style_classic), ClassicLiveTvActivity.class, Host.xtream + "/demo/demo123/1");
    }

    // Job 61
    @Test
    public void normalXtream() throws Exception {
        assertLive(xtreamLive(R.string.tv_style_normal), NormalLiveTvActivity.class, Host.xtream + "/demo/demo123/1");
    }

    // Job 62
    @Test
    public void formalXtream() throws Exception {
        assertLive(xtreamLive(R.string.tv_style_formal), FormalLiveTvActivity.class, Host.xtream + "/demo/demo123/1");
    }

    // Job 62
    @Test
    public void modernXtream() throws Exception {
        assertLive(xtreamLive(R.string.tv_style_premium), ModernLiveTvActivity.class, Host.xtream + "/demo/demo123/1");
    }

    // Job 59: no Intent of the program targets the Premium Stalker screen; it is started as the others, after the login
    @Test
    public void premiumStalker() throws Exception {
        stalkerLive(R.string.tv_style_formal);
        assertLive(Host.launch(new Intent(app(), LiveTvStalkerActivity.class)), LiveTvStalkerActivity.class, stalkerStream());
    }

    // The Premium Xtream twin, never started either
    @Test
    public void premiumXtream() throws Exception {
        xtreamLive(R.string.tv_style_formal);
        assertLive(Host.launch(new Intent(app(), LiveTvActivity.class)), LiveTvActivity.class, Host.xtream + "/demo/demo123/1");
    }

    // Job 63: the M3U playlist login downloads and parses the playlist, then opens its live screen
    @Test
    public void m3uPlaylist() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        PortalUtils.openPortalLink(settings, Host.xtream + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", "Demo");
        Activity live = started();
        assertLive(live, LiveTvM3uPlaylist.class, Host.xtream + "/live/demo/demo123/1.ts");
    }

    /** A long press on the row, as the remote's held OK gives it. */
    static void longPress(ListView list, int position) {
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Host.settle(500);
    }

    /** The remote moves the selection of the list to the row; the screen loads what the row stands for. */
    static void select(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.requestFocus();
        list.setSelection(position);
        Host.settle(2000);
    }

    // Job 66: the channel's options add it to the favourites, which the Favorite category lists
    @Test
    public void favouriteChannel() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_formal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        longPress(live.findViewById(R.id.chan_list), 0);
        Host.topDialog().findViewById(R.id.favourite_btn).performClick();
        Host.settle(500);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals("Harbour News", new ChannelDatabase(app()).getFavorites(PortalUtils.cachedVersion).get(0).getName());
        select(live.findViewById(R.id.cat_list), 0);
        waitFor(() -> text(live, R.id.channels_category).equals("Favorite"));
        assertEquals(List.of("Favorite", "Harbour News"), List.of(((TextView) live.findViewById(R.id.channels_category)).getText().toString(),
                listed(live.findViewById(R.id.chan_list)).get(1)));
    }

    /** The row clicked with OK. */
    static void click(ListView list, int position) {
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Host.settle(1000);
    }

    // Job 67: a locked channel asks for the parental PIN; a wrong one is refused, the right one plays it
    @Test
    public void lockedChannelNeedsThePin() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_premium);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.chan_list);
        select(channels, 1);
        longPress(channels, 1);
        Host.topDialog().findViewById(R.id.lock_btn).performClick();
        Host.settle(500);
        assertEquals("Channel Locked....", ShadowToast.getTextOfLatestToast());

        click(channels, 1);
        EditText pin = Host.topDialog().findViewById(R.id.squareField);
        pin.setText("9999");
        Host.settle(1000);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertEquals(Host.xtream + "/demo/demo123/1", playing(live));
        pin.setText(SettingsStore.getParentPassword(app()));
        waitFor(() -> (Host.xtream + "/demo/demo123/2").equals(playing(live)));
        assertEquals(Host.xtream + "/demo/demo123/2", playing(live));
    }

    // Job 68: the adult category asks for the parental PIN that the user set; the old default is refused
    @Test
    public void adultCategoryNeedsTheParentalPin() throws Exception {
        app().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit().putString("parent_password", "4321").commit();
        Activity live = stalkerLive(R.string.tv_style_classic);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        select(live.findViewById(R.id.cat_list), 7);
        EditText pin = Host.topDialog().findViewById(R.id.squareField);
        pin.setText("0000");
        Host.settle(1000);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertFalse(listed(live.getWindow().getDecorView()).contains("Late Lounge"));
        pin.setText("4321");
        waitFor(() -> listed(live.getWindow().getDecorView()).contains("Late Lounge"));
        assertTrue(listed(live.getWindow().getDecorView()).toString(), listed(live.getWindow().getDecorView()).contains("Late Lounge"));
    }

    /** The row of the list that shows the text. */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    // Job 69: a channel added to the user's own category is listed there; the category can be deleted
    @Test
    public void customCategory() throws Exception {
        new CustomCategoriesDbHelper(app()).insertCategory("Evening", "Live", "Stalker", "Demo");
        Activity live = stalkerLive(R.string.tv_style_formal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        longPress(live.findViewById(R.id.chan_list), 0);
        ListView own = Host.topDialog().findViewById(R.id.custom_categories_list);
        click(own, 0);
        assertEquals("Channel Added to Category....", ShadowToast.getTextOfLatestToast());

        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, row(categories, "Evening"));
        assertEquals(List.of("Harbour News"), listed(live.findViewById(R.id.chan_list)).subList(1, 2));
        longPress(categories, row(categories, "Evening"));
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(1000);
        assertTrue(new CustomCategoriesDbHelper(app()).getCategoryNames("Live", "Stalker", "Demo").isEmpty());
        assertFalse(listed(categories).contains("Evening"));
    }

    // Deleting one of the user's own categories leaves a channel that another own category also holds there
    @Test
    public void deletedCustomCategoryLeavesTheOthersTheirChannels() throws Exception {
        new CustomCategoriesDbHelper(app()).insertCategory("Evening", "Live", "m3u", "demo");
        new CustomCategoriesDbHelper(app()).insertCategory("Morning", "Live", "m3u", "demo");
        Activity live = xtreamLive(R.string.tv_style_classic);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int own = 0; own < 2; own++) {
            longPress(live.findViewById(R.id.chan_list), 0);
            click(Host.topDialog().findViewById(R.id.custom_categories_list), own);
        }
        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, row(categories, "Morning"));
        longPress(categories, row(categories, "Morning"));
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(1000);
        assertFalse(listed(categories).contains("Morning"));
        select(categories, row(categories, "Evening"));
        waitFor(() -> listed(live.findViewById(R.id.chan_list)).contains("Harbour News"));
        assertTrue(listed(live.findViewById(R.id.chan_list)).contains("Harbour News"));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Job 71: zapping up shows the next channel's banner with its programme now and next
    @Test
    public void zapShowsTheNowAndNextOfTheChannel() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_premium);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        // the shows of the channel, which follow the hour of the day
        List<String> shows = List.of("Capital Today", "Interview Hour", "Late Bulletin");
        waitFor(() -> playing(live).contains("&stream=2&") && shows.contains(text(live, R.id.next_program_name)));
        assertTrue(playing(live), playing(live).startsWith(Host.stalker + "/play/live.php?mac=" + MAC + "&stream=2&"));
        List<String> banner = Host.visibleTexts(live.findViewById(R.id.player_controls_layout));
        assertTrue(banner.toString(), banner.contains("Capital 24") && shows.contains(text(live, R.id.live_program_name))
                && shows.contains(text(live, R.id.next_program_name)) && banner.contains(text(live, R.id.live_program_name)));
    }

    // Job 71 with the info banner turned off in the settings: the Formal Xtream screen plays without showing it
    @Test
    public void infoBannerTurnedOff() throws Exception {
        SettingXIIActivity settings = (SettingXIIActivity) Host.launch(new Intent(app(), SettingXIIActivity.class));
        for (View entry : new View[] {SettingXIIActivity.preferencesTab, SettingXIIActivity.defaultsButton, SettingXIIActivity.liveTvDefaultsButton}) {
            entry.requestFocus();
            Host.settle(300);
        }
        app.ui.LiveTvDefaultsFragment.selectedDurationButton.performClick();
        settings.liveTvDefaultsFragment.offSecButton.performClick();
        try {
            Activity live = xtreamLive(R.string.tv_style_formal);
            waitFor(() -> !text(live, R.id.next_program_name).isEmpty());
            Host.settle(1000);
            assertEquals(View.GONE, live.findViewById(R.id.player_controls_layout).getVisibility());
        } finally {
            // the duration that the start sets when none is stored, for the tests after
            PortalUtils.retryDelayMs = 5000;
        }
    }

    // Job 70: a channel watched is listed in the History category
    @Test
    public void watchedChannelIsInHistory() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_normal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.chan_list);
        select(channels, 1);
        click(channels, 1);
        waitFor(() -> (Host.xtream + "/demo/demo123/2").equals(playing(live)));
        assertEquals(Host.xtream + "/demo/demo123/2", playing(live));
        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, row(categories, "History"));
        assertTrue(listed(channels).toString(), listed(channels).contains("Capital 24"));
    }

    // Jobs 72, 73: the guide of the channel lists today's programmes; a past one plays from the archive
    @Test
    public void guideAndCatchUp() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_formal);
        press(live, KeyEvent.KEYCODE_INFO);
        Dialog guide = guide();
        List<String> shows = List.of("Morning Report", "World Desk", "Market Watch", "Evening Headlines");
        assertTrue(Host.visibleTexts(guide.getWindow().getDecorView()).stream().anyMatch(shows::contains));
        playPastProgramme(guide);
        waitFor(() -> playing(live).contains("/timeshift/"));
        assertTrue(playing(live), playing(live).matches(Pattern.quote(Host.xtream) + "/timeshift/demo/demo123/60/[-0-9]+:[0-9]{2}-[0-9]{2}/1\\.ts"));
    }

    /** The guide of the channel, once its programmes are in. */
    static Dialog guide() {
        waitFor(() -> ((RecyclerView) Host.topDialog().findViewById(R.id.time_shift_list)).getAdapter().getItemCount() > 0);
        Host.settle(500);
        return Host.topDialog();
    }

    /**
     * Plays a programme of the guide that is over: the one before the programme on now (where the guide opens),
     * or in the first hour of the day, when the day's list holds none, the last one of the day before.
     */
    static void playPastProgramme(Dialog guide) {
        HorizontalGridView programmes = guide.findViewById(R.id.time_shift_list);
        int past = programmes.getSelectedPosition() - 1;
        if (past < 0) {
            TextView day = guide.findViewById(R.id.selected_date_btn);
            String today = day.getText().toString();
            day.performClick();
            ListView days = guide.findViewById(R.id.dates_list_view);
            int before = 0;
            for (int i = 1; i < days.getCount(); i++) {
                if (today.equals(((TextView) days.getAdapter().getView(i, null, days).findViewById(R.id.language_name)).getText().toString())) {
                    before = i - 1;
                }
            }
            click(days, before);
            waitFor(() -> programmes.getAdapter().getItemCount() > 0 && !today.equals(day.getText().toString()));
            past = programmes.getAdapter().getItemCount() - 1;
        }
        programmes.setSelectedPosition(past);
        Host.settle(500);
        programmes.findViewHolderForAdapterPosition(past).itemView.performClick();
    }

    // Job 73 on a Stalker portal: Left on a channel with an archive opens its programmes; a past one plays from the archive
    @Test
    public void stalkerCatchUp() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_classic);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        playPastProgramme(guide());
        waitFor(() -> playing(live).contains("/play/archive/"));
        assertTrue(playing(live), playing(live).startsWith(Host.stalker + "/play/archive/"));
    }

    /** The stream that the VLC player was given (the LibVLC stand-in keeps its media). */
    static String vlcPlaying(Activity activity) throws Exception {
        Object player = activity.getClass().getField("mediaPlayer").get(activity);
        Field media = player.getClass().getDeclaredField("media");
        media.setAccessible(true);
        Field uri = media.getType().getDeclaredField("uri");
        uri.setAccessible(true);
        return String.valueOf(uri.get(media.get(player)));
    }

    // Job 75: the channel's options play it in the VLC player
    @Test
    public void vlcPlayer() throws Exception {
        // Picasso's content provider, which a device build's merged manifest starts with the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Activity live = stalkerLive(R.string.tv_style_formal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.chan_list);
        select(channels, 1);
        longPress(channels, 1);
        Host.topDialog().findViewById(R.id.vlc_btn).performClick();
        Activity vlc = started();
        assertEquals(VlcLiveChannelsPlayer.class, vlc.getClass());
        assertTrue(vlcPlaying(vlc), vlcPlaying(vlc).startsWith(Host.stalker + "/play/live.php?mac=" + MAC + "&stream=2&"));
    }

    // Job 64: a colour key switches the live style and keeps it; the multi-screen key opens the multi-screen
    @Test
    public void switchStyleAndOpenMultiScreen() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_normal);
        press(live, KeyEvent.KEYCODE_PROG_YELLOW);
        assertEquals(app().getString(R.string.tv_style_formal), SettingsStore.getLiveTvStyle(app()));
        Activity formal = started();
        assertLive(formal, FormalLiveTvActivity.class, Host.xtream + "/demo/demo123/1");

        Activity normal = xtreamLive(R.string.tv_style_normal);
        press(normal, 1000001);
        assertEquals(m3u_multiscreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 74: the screen size button offers the aspect ratios; the one picked resizes the picture and is kept
    @Test
    public void aspectRatio() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_premium);
        live.findViewById(R.id.screensize_btn).performClick();
        Host.settle(500);
        click(Host.topDialog().findViewById(R.id.series_ep_listview), 2);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, ((PlayerView) live.findViewById(R.id.playerView)).getResizeMode());
        assertEquals(app().getString(R.string.zoom_the_screen), SettingsStore.getScreenRatio(app()));
    }

    // Job 76: the screen shows the playing channel's stream as a QR code, encrypted for the phone app
    @Test
    public void streamQrCode() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_premium);
        waitFor(() -> ((ImageView) live.findViewById(R.id.qr_code)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) live.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(PortalUtils.encryptAes(Host.xtream + "/live/demo/demo123/1.ts", PortalUtils.encryptionGuideName.getBytes()), shown);
    }

    // Zapping up on the Classic screen plays the next channel; Left on one without an archive offers no catch-up
    @Test
    public void classicZapWithoutArchive() throws Exception {
        Activity classic = stalkerLive(R.string.tv_style_classic);
        press(classic, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> playing(classic).contains("&stream=2&"));
        assertTrue(playing(classic), playing(classic).contains("&stream=2&"));
        press(classic, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("No Archive Available", ShadowToast.getTextOfLatestToast());
    }

    // Zapping onto a locked channel asks for the PIN and keeps playing the channel before it
    @Test
    public void zapToLockedChannel() throws Exception {
        new LockedChannelsStore(app()).addLockedChannel("Demo" + "Capital 24");
        Activity live = stalkerLive(R.string.tv_style_premium);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertNotNull(Host.topDialog().findViewById(R.id.squareField));
        assertTrue(playing(live), playing(live).contains("&stream=1&"));
    }

    // Each category chosen in turn on the Normal Stalker screen lists its own channels
    @Test
    public void normalStalkerOtherCategory() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_normal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView categories = live.findViewById(R.id.cat_list);
        ListView channels = live.findViewById(R.id.chan_list);
        select(categories, row(categories, "Sports"));
        waitFor(() -> listed(channels).contains("Racing Live"));
        assertTrue(listed(channels).toString(), listed(channels).containsAll(List.of("Stadium One", "Racing Live")));
        select(categories, row(categories, "Kids"));
        waitFor(() -> listed(channels).contains("Little Explorers"));
        assertEquals(List.of("Kids", "( 1 / 2 )"), List.of(text(live, R.id.channels_category), text(live, R.id.channels_count)));
        assertTrue(listed(channels).toString(), listed(channels).containsAll(List.of("Cartoon Bay", "Little Explorers")));
    }

    /** The shows of Little Explorers, the second channel of the Kids category, which follow the hour of the day. */
    static final List<String> LITTLE_EXPLORERS = List.of("Animal Trails", "Build It", "Star Gazers");

    /** Highlights the second channel of the list, opens the categories, chooses Kids and clicks its second channel, Little Explorers. */
    static void chooseLittleExplorers(Activity live) {
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.chan_list);
        select(channels, 1);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, row(categories, "Kids"));
        waitFor(() -> channels.getAdapter().getCount() == 2);
        click(channels, 1);
    }

    // Back to full screen, the Modern Stalker banner shows the channel chosen from a category's list and its shows
    @Test
    public void modernStalkerBannerOfTheChosenChannel() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_premium);
        chooseLittleExplorers(live);
        // BACK closes the panels one by one, then goes full screen
        for (int i = 0; i < 3 && !Host.visibleTexts(live.findViewById(R.id.player_controls_layout)).contains("Little Explorers"); i++) {
            press(live, KeyEvent.KEYCODE_BACK);
        }
        waitFor(() -> LITTLE_EXPLORERS.contains(text(live, R.id.live_program_name)));
        assertTrue(playing(live), playing(live).contains("&stream=8&"));
        List<String> banner = Host.visibleTexts(live.findViewById(R.id.player_controls_layout));
        assertTrue(banner.toString(), banner.contains("Little Explorers") && LITTLE_EXPLORERS.contains(text(live, R.id.live_program_name))
                && LITTLE_EXPLORERS.contains(text(live, R.id.next_program_name)));
    }

    /** Back in full screen after choosing Little Explorers, the banner shows it with its current and next shows. */
    static void assertLittleExplorersBanner(Activity live) {
        waitFor(() -> LITTLE_EXPLORERS.contains(text(live, R.id.live_program_name)));
        List<String> banner = Host.visibleTexts(live.findViewById(R.id.player_controls_layout));
        assertTrue(banner.toString(), banner.contains("Little Explorers") && banner.contains(text(live, R.id.live_program_name))
                && LITTLE_EXPLORERS.contains(text(live, R.id.live_program_name)) && LITTLE_EXPLORERS.contains(text(live, R.id.next_program_name)));
    }

    /** Chooses Little Explorers, then presses BACK until the lists close and checks the banner. */
    static void assertBannerAfterBacks(Activity live) {
        chooseLittleExplorers(live);
        for (int i = 0; i < 3 && (live.findViewById(R.id.chan_list).isShown() || live.findViewById(R.id.cat_list).isShown()); i++) {
            Host.key(live, KeyEvent.KEYCODE_BACK);
        }
        assertLittleExplorersBanner(live);
    }

    // Back to full screen, the Classic Stalker banner shows the shows of the channel chosen from a category's list
    @Test
    public void classicStalkerBannerOfTheChosenChannel() throws Exception {
        assertBannerAfterBacks(stalkerLive(R.string.tv_style_classic));
    }

    // BACK closes the categories and leaves the channels, BACK again fills the screen: Formal Stalker's banner shows the chosen channel
    @Test
    public void formalStalkerBannerOfTheChosenChannel() throws Exception {
        assertBannerAfterBacks(stalkerLive(R.string.tv_style_formal));
    }

    // The same on Formal Xtream
    @Test
    public void formalXtreamBannerOfTheChosenChannel() throws Exception {
        assertBannerAfterBacks(xtreamLive(R.string.tv_style_formal));
    }

    // Classic Xtream fills the screen by OK on the playing channel (BACK asks to leave the screen); its banner shows the chosen channel
    @Test
    public void classicXtreamBannerOfTheChosenChannel() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_classic);
        chooseLittleExplorers(live);
        click(live.findViewById(R.id.chan_list), 1);
        assertLittleExplorersBanner(live);
    }

    // After a zap the banner of the Xtream screens shows the shows of the channel now playing
    @Test
    public void xtreamZapShowsTheNowAndNextOfTheChannel() throws Exception {
        Map<String, List<String>> shows = Map.of("2", List.of("Capital Today", "Interview Hour", "Late Bulletin"),
                "3", List.of("Forecast", "Storm Watch"), "4", List.of("Match Day", "Goals Review", "Locker Room"));
        for (int style : new int[] {R.string.tv_style_formal, R.string.tv_style_premium, R.string.tv_style_normal}) {
            Activity live = xtreamLive(style);
            if (live instanceof NormalLiveTvActivity) {
                // this screen zaps through the list that a channel chosen from it leaves: Capital 24, then full screen
                press(live, KeyEvent.KEYCODE_DPAD_CENTER);
                click(live.findViewById(R.id.chan_list), 1);
                click(live.findViewById(R.id.chan_list), 1);
            }
            String before = playing(live);
            press(live, KeyEvent.KEYCODE_DPAD_UP);
            Callable<List<String>> playingShows = () -> shows.getOrDefault(playing(live).substring(playing(live).lastIndexOf('/') + 1), List.of());
            waitFor(() -> !playing(live).equals(before) && playingShows.call().contains(text(live, R.id.live_program_name)));
            assertTrue(live + " " + playing(live) + " " + text(live, R.id.live_program_name), !playing(live).equals(before)
                    && playingShows.call().contains(text(live, R.id.live_program_name)) && playingShows.call().contains(text(live, R.id.next_program_name)));
        }
    }

    // On Modern Xtream, record-now records the channel chosen from a category's list
    @Test
    public void modernXtreamRecordsTheChosenChannel() throws Exception {
        RecordingJobsTest.awayFromTheEndOfTheProgramme();
        Activity live = xtreamLive(R.string.tv_style_premium);
        chooseLittleExplorers(live);
        assertEquals(Host.xtream + "/demo/demo123/8", playing(live));
        live.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, RecordingJobsTest.recordKey(KeyEvent.ACTION_DOWN, true));
        Intent recording = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Little Explorers", recording.getStringExtra("channelName"));
        assertTrue(recording.getStringExtra("cmd"), recording.getStringExtra("cmd").contains("/live/demo/demo123/8.m3u8 "));
    }

    // Scheduling on the Formal Stalker screen with the start hour left empty, as the form opens, asks for a correct time
    @Test
    public void formalStalkerScheduleWithoutAStartHour() throws Exception {
        Activity live = stalkerLive(R.string.tv_style_formal);
        Host.key(live, KeyEvent.KEYCODE_MEDIA_RECORD);
        Host.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Please Select Correct Time.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // A Formal Stalker recording is named after its start and the end of the programme it records
    @Test
    public void formalStalkerRecordingNamesItsEnd() throws Exception {
        RecordingJobsTest.awayFromTheEndOfTheProgramme();
        FormalLiveTvStalkerActivity live = (FormalLiveTvStalkerActivity) stalkerLive(R.string.tv_style_formal);
        waitFor(() -> live.currentChannel.getChannelEPG() != null);
        live.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, RecordingJobsTest.recordKey(KeyEvent.ACTION_DOWN, true));
        Intent recording = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the programme on now ends on the next hour
        String end = new SimpleDateFormat("HH_mm").format(new Date((System.currentTimeMillis() / 3600000 + 1) * 3600000));
        assertTrue(recording.getStringExtra("file_path"), recording.getStringExtra("file_path").endsWith("_" + end + ".mp4"));
    }

    // The Xtream multi-screen opens on the category of the channel watched last, with its channels
    @Test
    public void multiScreenOpensOnTheRememberedCategory() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_normal);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, row(categories, "Kids"));
        ListView channels = live.findViewById(R.id.chan_list);
        waitFor(() -> listed(channels).contains("Little Explorers"));
        click(channels, 1);
        press(live, 1000001);
        Activity multi = started();
        waitFor(() -> listed(multi.findViewById(R.id.chan_list)).contains("Little Explorers"));
        assertEquals(List.of("Kids", "( 1 / 2 )"), List.of(text(multi, R.id.channels_category), text(multi, R.id.channels_count)));
        assertTrue(listed(multi.findViewById(R.id.chan_list)).containsAll(List.of("Cartoon Bay", "Little Explorers")));
    }

    // The Formal Xtream schedule panel opens with the start hour empty: Schedule pressed at once asks for a time
    @Test
    public void formalXtreamScheduleWithTheStartHourLeftEmptyAsksForATime() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_formal);
        press(live, KeyEvent.KEYCODE_MEDIA_RECORD);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Please Select Correct Time.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    // On Modern Xtream a long press on a channel of the Favorite or the History category takes it out of that list
    @Test
    public void modernLongPressRemovesFavouriteAndHistory() throws Exception {
        Activity live = xtreamLive(R.string.tv_style_premium);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.chan_list);
        longPress(channels, 0);
        Host.topDialog().findViewById(R.id.favourite_btn).performClick();
        Host.settle(500);
        assertEquals("Added To Favourites.", ShadowToast.getTextOfLatestToast());
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView categories = live.findViewById(R.id.cat_list);
        select(categories, 0);
        waitFor(() -> channels.getAdapter().getCount() == 1);
        longPress(channels, 0);
        assertEquals(List.of(), new FavouritesStore(app()).getFavourites());
        assertEquals(0, channels.getAdapter().getCount());
        // and one in History out of the history
        select(categories, 1);
        waitFor(() -> channels.getAdapter().getCount() == 1);
        longPress(channels, 0);
        assertEquals(0, channels.getAdapter().getCount());
    }

    // A page of channels whose request keeps failing is asked for again a second later, not at once without end
    @Test
    public void aFailingChannelPageIsAskedAgainAfterAPause() throws Exception {
        com.torrezo.client.Models.Stalker.genres.GenresJ genre = new com.torrezo.client.Models.Stalker.genres.GenresJ("News");
        genre.setId("1");
        Map<String, Integer> asked = new java.util.LinkedHashMap<>();
        ClassicLiveTvStalker classic = (ClassicLiveTvStalker) stalkerLive(R.string.tv_style_classic);
        asked.put("Classic", SeriesJobsTest.requestsWhileFailing(() -> classic.loadChannelsPage(1, genre)));
        NormalLiveTvStalker normal = (NormalLiveTvStalker) stalkerLive(R.string.tv_style_normal);
        asked.put("Normal", SeriesJobsTest.requestsWhileFailing(() -> normal.loadChannelsForGenre(1, genre)));
        FormalLiveTvStalkerActivity formal = (FormalLiveTvStalkerActivity) stalkerLive(R.string.tv_style_formal);
        asked.put("Formal", SeriesJobsTest.requestsWhileFailing(() -> formal.loadGenreChannels(1, genre)));
        ModernLiveTvStalkerActivity modern = (ModernLiveTvStalkerActivity) stalkerLive(R.string.tv_style_premium);
        asked.put("Modern", SeriesJobsTest.requestsWhileFailing(() -> modern.loadChannelsForGenre(1, genre)));
        com.torrezo.client.MultiScreen.stalker_multiscreen multi = (com.torrezo.client.MultiScreen.stalker_multiscreen)
                Host.launch(new Intent(app(), com.torrezo.client.MultiScreen.stalker_multiscreen.class));
        asked.put("Multi-screen", SeriesJobsTest.requestsWhileFailing(() -> multi.fetchGenreChannels(1, genre)));
        assertTrue(asked.toString(), asked.values().stream().allMatch(n -> n >= 2 && n <= 5));
    }

    // A screen that is left lets go of the home-key watcher that it registered: the start and settings pages,
    // then the live screens and guides after the login that opens them (Stalker, Xtream, M3U playlist)
    @Test
    public void leavingAScreenLetsGoOfItsHomeKeyWatcher() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        com.torrezo.client.Models.Stalker.channel.ChannelDatum channel = new com.google.gson.Gson().fromJson(
                "{\"id\":\"1\",\"name\":\"Harbour News\",\"number\":\"1\",\"cmd\":\"ffmpeg http://localhost/ch/1_\",\"tv_archive\":1,\"tv_archive_duration\":3,\"use_http_tmp_link\":\"1\"}",
                com.torrezo.client.Models.Stalker.channel.ChannelDatum.class);
        Object[] steps = {StartActivity.class, SplashScreenActivity.class, WelcomeOptionsPage.class, SettingActivity.class,
                SettingXIIActivity.class, PaymentPage.class, DownloadsPage.class,
                (Callable<Void>) () -> {
                    PortalHelper.loginWithMac(settings, Host.stalker + "/stalker_portal/server/load.php", MAC, "Demo", "", true);
                    return null;
                },
                ClassicLiveTvStalker.class, NormalLiveTvStalker.class, FormalLiveTvStalkerActivity.class,
                ModernLiveTvStalkerActivity.class, LiveTvStalkerActivity.class,
                new Intent(app(), TvGuideStalker.class).putExtra("channel_category", "News").putExtra("selectedChannel", channel),
                (Callable<Void>) () -> {
                    M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "", true);
                    return null;
                },
                ClassicLiveTvActivity.class, NormalLiveTvActivity.class, FormalLiveTvActivity.class, ModernLiveTvActivity.class,
                LiveTvActivity.class,
                new Intent(app(), TvGuideM3u.class).putExtra("chid", "1").putExtra("duration", 3).putExtra("chCategory", "News"),
                (Callable<Void>) () -> {
                    PortalUtils.openPortalLink(settings, Host.xtream + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", "Demo");
                    return null;
                },
                LiveTvM3uPlaylist.class};
        List<String> kept = new ArrayList<>();
        for (Object step : steps) {
            if (step instanceof Callable) {
                ((Callable<?>) step).call();
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            } else {
                Intent intent = step instanceof Intent ? (Intent) step : new Intent(app(), (Class<?>) step);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                int watchers = Host.homeKeyWatchers();
                org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                Host.settle(3000);
                if (type == SettingXIIActivity.class) {
                    SettingXIIActivity.bannerTimeButton.requestFocus();
                    Host.settle(500);
                }
                screen.pause().stop().destroy();
                Host.settle(500);
                if (Host.homeKeyWatchers() != watchers) {
                    kept.add(type.getSimpleName());
                }
            }
            // the screens that these open are not opened here
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
        }
        assertTrue(kept.toString(), kept.isEmpty());
    }
}
