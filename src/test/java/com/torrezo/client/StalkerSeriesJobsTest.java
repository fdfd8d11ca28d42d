package com.torrezo.client;

import static android.view.KeyEvent.*;
import static com.torrezo.client.SeriesJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.leanback.widget.ListRow;

import app.settings.PortalUtils;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Stalker series screens where they read the login: the user's own groups, the Classic way to an episode, the share of an episode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h2000dp")
public class StalkerSeriesJobsTest {

    @Before
    public void start() {
        prepare();
    }

    // Job 96: a series group of the user's own comes first among the Normal screen's categories
    @Test
    public void normalSeriesShowAGroupOfTheUsersOwn() throws Exception {
        loginStalker();
        new app.category2.CustomCategoriesDbHelper(RuntimeEnvironment.getApplication()).insertCategory("My Picks", "Series", "Stalker", PortalUtils.cachedVersion);
        Activity normal = open(NormalSeriesStalker.class);
        assertTrue(texts(normal).toString(), texts(normal).contains("My Picks"));
    }

    // Job 98 on the Classic screen: the remote picks a series, OK and Seasons open each season once, OK plays an episode
    @Test
    public void classicStalkerSeriesPlaysAnEpisodeOfTheSeries() throws Exception {
        loginStalker();
        Activity classic = open(ClassicSeriesStalker.class);
        // past the empty Newly Added, Favorite, History and Watch Later rows and All to the second series of Crime
        press(classic, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertTrue(texts(classic).toString(), texts(classic).containsAll(java.util.List.of("Dockside Detectives", "2 Seasons", "Two harbour police officers solve cases among the containers.")));
        press(classic, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
        ClassicSeriesDetailStalker season = (ClassicSeriesDetailStalker) next();
        assertEquals(3, ((ListRow) season.browseFragment.rowsAdapter.get(0)).getAdapter().size());
        press(season, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // the player as it starts, before the two-second sample ends and the next episode follows
        ExoNewSeriesPlayer player = Robolectric.buildActivity(ExoNewSeriesPlayer.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(300);
        assertTrue(player.streamUrl, player.streamUrl.startsWith(Host.stalker + "/play/episode/201/1/2.mp4?"));
    }

    // Job 110: an episode of the Formal season page shared to the code that the receiving TV shows (this one)
    @Test
    public void anEpisodeOfTheFormalSeasonPageIsSharedToATv() throws Exception {
        OnAirShareActivity receiver = (OnAirShareActivity) open(OnAirShareActivity.class);
        // the code that the receiving TV shows for itself (a stream shared before shows its sender's code too)
        String code = receiver.macIdText.getText().toString();
        loginStalker();
        Activity list = open(FormalSeriesStalker.class);
        click(list, R.id.chan_list, 0);
        list.findViewById(R.id.play_button).performClick();
        Host.settle(1000);
        Activity season = next();
        OtherJobsTest.longClick(season, R.id.episodes_listview, 0);
        Host.topDialog().findViewById(R.id.share_btn).performClick();
        Host.settle(500);
        android.app.Dialog share = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.mac_address1) != null) share = d;
        }
        String[] parts = code.split("-");
        ((EditText) share.findViewById(R.id.mac_address1)).setText(parts[0]);
        ((EditText) share.findViewById(R.id.mac_address2)).setText(parts[1]);
        ((EditText) share.findViewById(R.id.mac_address3)).setText(parts[2]);
        share.findViewById(R.id.share_btn).performClick();
        Host.settle(1000);
        assertEquals("Shared Successfully.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        receiver = (OnAirShareActivity) open(OnAirShareActivity.class);
        assertTrue(texts(receiver).toString(), texts(receiver).containsAll(java.util.List.of("First Snow", "Season 1", "Episode 1")));
        receiver.findViewById(R.id.series_layout).performClick();
        Activity player = next();
        assertTrue(player.getIntent().getStringExtra("url"), player.getIntent().getStringExtra("url").startsWith(Host.stalker + "/play/"));
    }

    // Leaving a series screen lets go of the home-key watcher that it registered, instead of leaving one more behind each time
    @Test
    public void leavingASeriesScreenLetsGoOfItsHomeKeyWatcher() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.Map<String, Integer> left = new java.util.LinkedHashMap<>();
        for (boolean stalker : new boolean[] {true, false}) {
            java.util.List<android.content.Intent> screens = new java.util.ArrayList<>();
            if (stalker) loginStalker(); else loginXtream();
            // the category of the More screen (the list screens read no such extra)
            com.torrezo.client.Models.Stalker.genres.GenresJ genre = new com.torrezo.client.Models.Stalker.genres.GenresJ("Drama");
            genre.setId("2");
            genre.censored = 0;
            for (Class<? extends Activity> list : stalker ? java.util.List.of(ClassicSeriesStalker.class, NormalSeriesStalker.class, FormalSeriesStalker.class,
                    NormalSeriesStalkerII.class, PremiumSeriesStalker.class, MoreSeriesActivity.class) : java.util.List.of(ClassicSeriesM3u.class,
                    NormalSeriesM3u.class, FormalSeriesM3u.class, NormalSeriesM3uII.class, PremiumSeriesM3u.class)) {
                screens.add(new android.content.Intent(app, list).putExtra("selected_category", genre));
            }
            // a series' details screen, and the season page that its Seasons button opens with the same extras in each style
            Activity details;
            if (stalker) {
                details = stalkerSeriesDetails();
            } else {
                Activity list = open(NormalSeriesM3u.class);
                click(list, R.id.vod_chan_list, 0);
                details = next();
            }
            clickText(details, "Seasons");
            // with the category name that the Premium and Formal Xtream details screens pass on too
            android.content.Intent season = shadowOf(app).getNextStartedActivity().putExtra("selected_category", "Crime");
            screens.add(details.getIntent());
            for (Class<? extends Activity> page : stalker ? java.util.List.of(ClassicSeriesDetailStalker.class, series_season_page_formal_stalker.class,
                    SeriesNormalDetailsStalker.class, series_season_page_stalker.class) : java.util.List.of(ClassicSeriesDetail.class,
                    series_season_activity.class, series_season_formal_activity.class, SeriesNormalDetailsM3u.class)) {
                screens.add(new android.content.Intent(season).setClass(app, page));
            }
            for (android.content.Intent intent : screens) {
                int before = Host.homeKeyWatchers();
                org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                Host.settle(3000);
                // the user leaves it, and Android destroys it
                screen.get().finish();
                screen.pause().stop().destroy();
                Host.settle(500);
                // what it started is not followed
                while (shadowOf(app).getNextStartedActivity() != null) ;
                left.put((stalker ? "Stalker " : "Xtream ") + intent.getComponent().getShortClassName(), Host.homeKeyWatchers() - before);
            }
        }
        assertTrue(left.toString(), left.values().stream().allMatch(n -> n == 0));
    }
}
