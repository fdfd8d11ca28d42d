package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.test.platform.app.InstrumentationRegistry;

import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.storage.FavSeriesDatabase;

import com.squareup.picasso.Picasso;
import com.torrezo.client.Players.ExoNewSeriesPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Section G of jobs.md: the series screens of every style and source, the details, seasons and
 * episodes, search and favourites, and the episode player. The user is logged in as the program
 * logs in (the demo Stalker account by its MAC, the demo Xtream account). The screen is tall because
 * the first-pass layouts stack every view of a screen in one column: a list needs room to take focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h2000dp")
public class SeriesJobsTest {

    @Before
    public void start() {
        prepare();
    }

    /** The stand-in servers, a TV's input, and what the device has that Robolectric lacks. */
    static void prepare() {
        Host.startServers();
        // The player keeps its database of positions open across screens (one per process); each test has a new app
        ExoNewSeriesPlayer.resumeStore = null;
        // A TV: the keys of a remote, no touch
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // What the merged manifest's PicassoProvider does on a device
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // one per process
        }
    }

    static void loginStalker() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PortalHelper.loginWithMac(settings, Host.stalker + "/stalker_portal/server/load.php", "00:1A:79:00:00:01", "Demo Stalker", "1234", false);
        Host.settle(3000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void loginXtream() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "Demo Xtream", false);
        Host.settle(3000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        return Host.visibleTexts(view);
    }

    /** The titles of the cards (a poster stands for its title once its image has loaded). */
    static String cardTitles(View v) {
        StringBuilder titles = new StringBuilder();
        if (v.getId() == R.id.label && v instanceof TextView) titles.append(((TextView) v).getText()).append(';');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles.append(cardTitles(((ViewGroup) v).getChildAt(i)));
        }
        return titles.toString();
    }

    /** Follows the activity that the last action started. */
    static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return Host.launch(intent);
    }

    /** A key of the remote pressed and released on the screen. */
    static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.settle(1000);
    }

    /** Keys of the remote, then the answers. */
    static void press(Activity a, int... codes) {
        for (int code : codes) {
            Host.key(a, code);
        }
        Host.settle(2000);
    }

    /** OK on an item of a list or grid. */
    static void click(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        list.requestFocus();
        list.setSelection(position);
        Host.settle(1000);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        Host.settle(1000);
    }

    /** OK on the view that shows the text (or on its nearest clickable parent). */
    static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts(a));
        v.performClick();
        Host.settle(1000);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The Normal Stalker series screen with the first series of the first category chosen (RIGHT from the categories, OK). */
    static Activity stalkerSeriesDetails() throws Exception {
        NormalSeriesStalker list = (NormalSeriesStalker) open(NormalSeriesStalker.class);
        list.findViewById(R.id.cat_list).requestFocus();
        key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);
        return next();
    }

    // Job 96
    @Test
    public void stalkerSeriesScreensShowTheSeriesOfTheFirstCategory() throws Exception {
        loginStalker();
        for (Class<? extends Activity> screen : List.of(ClassicSeriesStalker.class, NormalSeriesStalker.class,
                FormalSeriesStalker.class, NormalSeriesStalkerII.class, PremiumSeriesStalker.class)) {
            Activity activity = open(screen);
            String texts = texts(activity) + cardTitles(activity.getWindow().getDecorView());
            assertTrue(screen.getSimpleName() + " " + texts, texts.contains("North Precinct"));
        }
    }

    // Job 97
    @Test
    public void xtreamSeriesScreensShowTheSeriesOfTheFirstCategory() throws Exception {
        loginXtream();
        for (Class<? extends Activity> screen : List.of(ClassicSeriesM3u.class, NormalSeriesM3u.class,
                FormalSeriesM3u.class, NormalSeriesM3uII.class, PremiumSeriesM3u.class)) {
            Activity activity = open(screen);
            String texts = texts(activity) + cardTitles(activity.getWindow().getDecorView());
            assertTrue(screen.getSimpleName() + " " + texts, texts.contains("Dockside Detectives"));
        }
    }

    // Job 98
    @Test
    public void aSeriesOpensItsDetailsThenItsSeasonAndEpisodes() throws Exception {
        loginStalker();
        Activity details = stalkerSeriesDetails();
        assertTrue(texts(details).toString(), texts(details).contains("1 Seasons"));
        clickText(details, "Seasons");
        Activity season = next();
        assertTrue(texts(season).toString(), texts(season).contains("Season 1"));
        assertEquals(3, ((AdapterView<?>) season.findViewById(R.id.episodes_gridview)).getCount());
    }

    // Job 98 on the Classic screen: the remote picks a series, OK and Seasons open its season once, OK plays an episode
    @Test
    public void classicXtreamSeriesPlaysAnEpisodeOfTheSeries() throws Exception {
        loginXtream();
        Activity classic = open(ClassicSeriesM3u.class);
        // past the empty Favorite, History and Watch Later rows to the second series of Crime
        press(classic, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(texts(classic).toString(), texts(classic).containsAll(List.of("North Precinct", "1 Seasons", "A detective returns to her snowed-in home town.")));
        press(classic, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        ClassicSeriesDetail season = (ClassicSeriesDetail) next();
        assertEquals(3, ((ListRow) season.browseFragment.rowsAdapter.get(0)).getAdapter().size());
        press(season, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Host.xtream + "/series/demo/demo123/20212.mp4", next().getIntent().getStringExtra("url"));
    }

    // Job 99
    @Test
    public void searchFindsASeriesAndFavouriteIsStored() throws Exception {
        loginStalker();
        NormalSeriesStalker list = (NormalSeriesStalker) open(NormalSeriesStalker.class);
        list.searchEdit.performClick();
        for (char c : "dock".toCharArray()) list.loadingDialog.listener.onKey2(String.valueOf(c));
        list.loadingDialog.listener.onEnter();
        Host.settle(2000);
        assertTrue(texts(list).toString(), texts(list).contains("Dockside Detectives"));
        assertEquals(1, list.seriesList.size());

        Activity details = stalkerSeriesDetails();
        clickText(details, "Favourite");
        assertEquals("North Precinct", new FavSeriesDatabase(details).getSeriesData(PortalUtils.cachedVersion).get(0).getName());
    }

    // Job 99: an empty search on Newly Added gives its list back instead of a portal category
    @Test
    public void anEmptySearchOnNewlyAddedKeepsItsList() throws Exception {
        loginXtream();
        NormalSeriesM3u list = (NormalSeriesM3u) open(NormalSeriesM3u.class);
        list.findViewById(R.id.cat_list).requestFocus();
        press(list, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Newly Added", list.categoryNameText.getText().toString());
        list.searchEdit.performClick();
        list.keypad.listener.onEnter();
        Host.settle(2000);
        assertEquals(list.newlyAddedFiltered, list.displayedSeries);
    }

    // Job 100
    @Test
    public void anEpisodePlaysThenTheNextOne() throws Exception {
        loginXtream();
        Activity list = open(NormalSeriesM3u.class);
        click(list, R.id.vod_chan_list, 0);
        Activity details = next();
        clickText(details, "Seasons");
        Activity season = next();
        assertTrue(texts(season).toString(), texts(season).contains("Dockside Detectives - S1E1 - The Night Crane"));
        click(season, R.id.episodes_gridview, 0);
        ExoNewSeriesPlayer player = (ExoNewSeriesPlayer) next();
        assertEquals(Host.xtream + "/series/demo/demo123/20111.mp4", player.getIntent().getStringExtra("url"));
        // every episode is a two-second sample: at its end the next one of the season plays, after the last the player closes
        java.util.Set<String> shown = new java.util.LinkedHashSet<>();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !player.isFinishing(); ) { // a slow machine plays slowly
            shown.add(((TextView) player.findViewById(R.id.movie_name)).getText().toString());
            Host.settle(500);
        }
        assertTrue(shown.toString(), shown.contains("Dockside Detectives - S1E3 - Low Tide"));
        assertEquals(Host.xtream + "/series/demo/demo123/20113.mp4", player.streamUrl);
        assertTrue(player.isFinishing());
    }

    // Job 100: an episode left after a minute and a half is offered from there the next time
    @Test
    public void anEpisodeWatchedBeforeOffersToResume() throws Exception {
        loginXtream();
        Activity list = open(NormalSeriesM3u.class);
        click(list, R.id.vod_chan_list, 0);
        clickText(next(), "Seasons");
        Activity season = next();
        click(season, R.id.episodes_gridview, 1);
        ExoNewSeriesPlayer player = (ExoNewSeriesPlayer) next();
        String key = PortalUtils.portalUserId + player.getIntent().getStringExtra("name") + player.seasonNumber + "2";
        player.finish();
        ExoNewSeriesPlayer.resumeStore.addPosition(key, "90000", "2700000");
        click(season, R.id.episodes_gridview, 1);
        player = (ExoNewSeriesPlayer) next();
        assertNotNull(Host.topDialog().findViewById(R.id.dialog_resume));
    }

    // Job 96: a series group of the user's own comes first among the Classic rows
    @Test
    public void classicSeriesShowAGroupOfTheUsersOwn() throws Exception {
        loginStalker();
        new app.category2.CustomCategoriesDbHelper(RuntimeEnvironment.getApplication()).insertCategory("My Picks", "Series", "Stalker", PortalUtils.cachedVersion);
        ClassicSeriesStalker classic = (ClassicSeriesStalker) open(ClassicSeriesStalker.class);
        assertTrue(texts(classic).toString(), texts(classic).contains("My Picks"));
        assertEquals(View.GONE, classic.loadingLayout.getVisibility());
    }

    /** A server on this machine that drops every connection unanswered (each request fails), and the requests it had. */
    static java.util.concurrent.atomic.AtomicInteger failingServer(String[] url) throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        // Not named Thread-N, which Host.settle would wait for as the program's own work
        Thread server = new Thread(() -> {
            while (true) {
                try (java.net.Socket connection = socket.accept()) {
                    requests.incrementAndGet();
                } catch (java.io.IOException e) {
                    return;
                }
            }
        }, "failing-server");
        server.setDaemon(true);
        server.start();
        url[0] = "http://127.0.0.1:" + socket.getLocalPort();
        return requests;
    }

    /**
     * The requests that the load sent in 2.5 s while the portal's and the Xtream server's base URLs pointed at a
     * failing server; then they point back, the next request is answered and the screen stops asking.
     */
    static int requestsWhileFailing(Runnable load) throws Exception {
        String portal = PortalUtils.stalkerBaseUrl, xtream = PortalUtils.stalkerDeviceId;
        String[] url = new String[1];
        java.util.concurrent.atomic.AtomicInteger requests = failingServer(url);
        PortalUtils.stalkerBaseUrl = url[0] + "/stalker_portal/server/load.php";
        PortalUtils.stalkerDeviceId = url[0] + "/";
        load.run();
        Host.settle(2500);
        PortalUtils.stalkerBaseUrl = portal;
        PortalUtils.stalkerDeviceId = xtream;
        Host.settle(1500);
        return requests.get();
    }

    // A series page or category row whose request keeps failing is asked for again a second later, not at once without end
    @Test
    public void aFailingSeriesRequestIsAskedAgainAfterAPause() throws Exception {
        java.util.Map<String, Integer> asked = new java.util.LinkedHashMap<>();
        loginStalker();
        NormalSeriesStalkerII normal = (NormalSeriesStalkerII) open(NormalSeriesStalkerII.class);
        asked.put("Normal II", requestsWhileFailing(() -> normal.loadSeries(1, normal.selectedGenre)));
        loginXtream();
        ClassicSeriesM3u classic = (ClassicSeriesM3u) open(ClassicSeriesM3u.class);
        asked.put("Classic Xtream", requestsWhileFailing(() -> classic.seriesFragment.loadCategoryRow(new com.torrezo.client.Models.M3u.SeriesCategory("Crime"))));
        // and the pages of the other Stalker series screens
        loginStalker();
        com.torrezo.client.Models.Stalker.genres.GenresJ genre = new com.torrezo.client.Models.Stalker.genres.GenresJ("Drama");
        genre.setId("2");
        ClassicSeriesStalker classicStalker = (ClassicSeriesStalker) open(ClassicSeriesStalker.class);
        asked.put("Classic", requestsWhileFailing(() -> classicStalker.seriesFragment.loadGenreSeries(1, genre)));
        NormalSeriesStalker normalStalker = (NormalSeriesStalker) open(NormalSeriesStalker.class);
        asked.put("Normal", requestsWhileFailing(() -> normalStalker.loadSeriesPage(1, genre)));
        FormalSeriesStalker formal = (FormalSeriesStalker) open(FormalSeriesStalker.class);
        asked.put("Formal", requestsWhileFailing(() -> formal.enqueueFetchRequest(genre, 0, 1)));
        PremiumSeriesStalker premium = (PremiumSeriesStalker) open(PremiumSeriesStalker.class);
        asked.put("Premium", requestsWhileFailing(() -> premium.queueSeriesPage(genre, 0, 1)));
        assertTrue(asked.toString(), asked.values().stream().allMatch(n -> n >= 2 && n <= 5));
    }

    /**
     * A server on this machine that holds every request until let go, then gives the answer of the stand-in server
     * at the same path (or, with none, drops the request unanswered).
     */
    static java.util.concurrent.CountDownLatch heldServer(String[] url, String answering) throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        Thread server = new Thread(() -> {
            while (true) {
                try (java.net.Socket connection = socket.accept()) {
                    java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(connection.getInputStream()));
                    String path = request.readLine().split(" ")[1];
                    while (!request.readLine().isEmpty()) { } // the headers
                    held.await();
                    if (answering != null) {
                        byte[] body = new java.net.URL(answering + path).openStream().readAllBytes();
                        connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                        connection.getOutputStream().write(body);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }, "held-server");
        server.setDaemon(true);
        server.start();
        url[0] = "http://127.0.0.1:" + socket.getLocalPort();
        return held;
    }

    /** Opens the details screen, leaves it while the details service holds its answer (or failure), then lets that come. */
    static void leftBeforeTheAnswer(Intent details) throws Exception {
        String api = PortalUtils.apiUrl;
        for (String answering : java.util.Arrays.asList(Host.tmdb, null)) {
            String[] url = new String[1];
            java.util.concurrent.CountDownLatch held = heldServer(url, answering);
            PortalUtils.apiUrl = url[0] + "/v1/api/";
            org.robolectric.android.controller.ActivityController<M3uSeriesDetailsActivity> screen =
                    Robolectric.buildActivity(M3uSeriesDetailsActivity.class, details).setup();
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            held.countDown();
            Host.settle(1500);
        }
        PortalUtils.apiUrl = api;
    }

    // Series details left before the details service answers (or fails): the late answer builds nothing and the app goes on
    @Test
    public void seriesDetailsLeftBeforeTheirAnswerDoNotCrashTheApp() throws Exception {
        loginXtream();
        click(open(NormalSeriesM3u.class), R.id.vod_chan_list, 0);
        leftBeforeTheAnswer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        loginStalker();
        Activity list = open(NormalSeriesStalker.class);
        list.findViewById(R.id.cat_list).requestFocus();
        key(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);
        leftBeforeTheAnswer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // A category whose series answer does not parse (an error with an empty body) gives an empty row: the Classic screen goes on to the next category and ends its loading screen
    @Test
    public void aCategoryAnswerThatDoesNotParseLetsTheNextCategoryLoad() throws Exception {
        loginXtream();
        String xtream = PortalUtils.stalkerDeviceId;
        // the Xtream server, but the series of Crime (category 20) answer an error with an empty body
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            if (query.contains("action=get_series&") && query.contains("category_id=20")) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = new java.net.URL(xtream + exchange.getRequestURI().toString().substring(1)).openStream().readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        PortalUtils.stalkerDeviceId = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ClassicSeriesM3u classic = (ClassicSeriesM3u) open(ClassicSeriesM3u.class);
        server.stop(0);
        String shown = texts(classic) + cardTitles(classic.getWindow().getDecorView());
        assertTrue(shown, shown.contains("The Gardeners"));
        assertEquals(View.GONE, classic.onairLoadingLayout.getVisibility());
    }

    // Details open on the Classic screen come back when Android re-creates the screen (a configuration change, or the app brought back after its process was stopped)
    @Test
    public void classicSeriesDetailsComeBackWhenTheScreenIsRecreated() throws Exception {
        loginXtream();
        org.robolectric.android.controller.ActivityController<ClassicSeriesM3u> screen = Robolectric.buildActivity(ClassicSeriesM3u.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassicSeriesM3u.class)).setup();
        Host.settle(3000);
        press(screen.get(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(screen.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        app.ui.DetailsFragment shown = (app.ui.DetailsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_details);
        int rows = shown.rowsAdapter.size();
        screen.recreate();
        Host.settle(3000);
        app.ui.DetailsFragment back = (app.ui.DetailsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_details);
        assertEquals("North Precinct", ((com.torrezo.client.Models.M3u.SeriesChannels) shown.media).getName());
        assertEquals("North Precinct", ((com.torrezo.client.Models.M3u.SeriesChannels) back.media).getName());
        assertEquals(rows, back.rowsAdapter.size());
    }

    // Classic Stalker season page: a long press on an episode, External Player, and the player picked opens the episode's link
    @Test
    public void classicStalkerEpisodeOpensInAnExternalPlayer() throws Exception {
        // a video player installed on the TV
        android.content.ComponentName vlc = new android.content.ComponentName("org.videolan.vlc", "org.videolan.vlc.StartActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(vlc);
        android.content.IntentFilter video = new android.content.IntentFilter(Intent.ACTION_VIEW);
        video.addDataScheme("http");
        video.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(vlc, video);
        loginStalker();
        Activity classic = open(ClassicSeriesStalker.class);
        press(classic, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(classic, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity season = next();
        press(season, KeyEvent.KEYCODE_DPAD_RIGHT);
        // a long press on the episode card that has the focus
        season.getWindow().getDecorView().findFocus().findViewById(R.id.relative).performLongClick();
        Host.settle(500);
        Host.topDialog().findViewById(R.id.external_player_btn).performClick();
        Host.settle(1000);
        android.widget.ListView players = ((android.app.AlertDialog) Host.topDialog()).getListView();
        players.performItemClick(players.getChildAt(0), 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(vlc, opened.getComponent());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(Host.stalker + "/play/episode/201/1/2.mp4?"));
    }
}
