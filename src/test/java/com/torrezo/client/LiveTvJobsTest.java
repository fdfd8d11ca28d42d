package com.torrezo.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Section D of jobs.md: the live TV screens per style and source, and their features. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {
    static final String MAC = "00:1A:79:00:00:01";

    @Before
    public void setUp() {
        Host.startServers();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The live screen that the Stalker login opens in the style, logged in with the stand-in portal's MAC. */
    static Activity stalkerLive(int style) throws Exception {
        SettingsStore.setLiveTvStyle(app(), app().getString(style));
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        PortalHelper.loginWithMac(settings, Host.stalker + "/stalker_portal/server/load.php", MAC, "Demo", "", true);
        Host.settle(3000);
        return Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The live screen that the Xtream login opens in the style, logged in with the stand-in's account. */
    static Activity xtreamLive(int style) throws Exception {
        SettingsStore.setLiveTvStyle(app(), app().getString(style));
        Activity settings = Robolectric.buildActivity(SettingXIIActivity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "", true);
        Host.settle(3000);
        return Host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    /** The stream that the screen's player was prepared with. */
    static String playing(Activity activity) throws Exception {
        SimpleExoPlayer player = (SimpleExoPlayer) activity.getClass().getField("player").get(activity);
        MediaItem item = player.getCurrentMediaItem();
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    /** A key pressed and released on the screen, as the remote sends it. */
    static void press(Activity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        Host.settle(1000);
    }

    /** The screen lists the portal's categories and channels (OK opens the lists where they hide) and plays the first. */
    static void assertLive(Activity live, Class<?> screen, String stream) throws Exception {
        assertEquals(screen, live.getClass());
        if (!Host.visibleTexts(live.getWindow().getDecorView()).contains("Harbour News")) {
            press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        List<String> texts = Host.visibleTexts(live.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("News") && texts.contains("Harbour News"));
        assertTrue(playing(live), playing(live).startsWith(stream));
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
}
