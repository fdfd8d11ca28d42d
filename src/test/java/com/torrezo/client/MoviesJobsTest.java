package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.PortalHelper;
import app.prefs.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Section F of the jobs: the movie screens of every style and source, their details, lists and player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MoviesJobsTest {

    @Before
    public void servers() {
        Host.startServers();
    }

    /** Logs in to the stand-in Stalker portal as the settings' portal login does; the program then opens live TV. */
    static Intent loginStalker() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PortalHelper.loginWithMac(from, Host.stalker + "/portal.php", "00:1A:79:00:00:01", "Demo Portal", "", false);
        Host.settle(3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity openMovies(Class<? extends Activity> screen, String style) throws Exception {
        SettingsStore.setMovieStyle(RuntimeEnvironment.getApplication(), style);
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The shown view with this text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Focuses and clicks the item that shows this text, as the remote's OK key does. */
    static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.requestFocus();
        Host.settle(1500);
        view.performClick();
        Host.settle(2000);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String texts(Activity screen) {
        return Host.visibleTexts(screen.getWindow().getDecorView()).toString();
    }

    @Test
    public void classicStalkerMovies() throws Exception {
        assertNotNull("login opened nothing", loginStalker());
        Activity screen = openMovies(ClassicMoviesStalker.class, "Classic");
        assertTrue(texts(screen), texts(screen).contains("Iron Harbor"));
        click(screen, "Iron Harbor");
        Intent player = started();
        assertNotNull("no player", player);
        assertEquals("com.torrezo.client.Players.ExoNewMoviesPlayer", player.getComponent().getClassName());
        assertEquals("Iron Harbor", player.getStringExtra("orgName"));
    }
}
