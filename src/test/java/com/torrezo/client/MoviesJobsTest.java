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
        // The player keeps its database open across screens (one per process); each test has a new app
        com.torrezo.client.Players.ExoNewMoviesPlayer.resumeStore = null;
        // Picasso's content provider, which a device build's merged manifest starts with the app
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Logs in to the stand-in Stalker portal as the settings' portal login does; the program then opens live TV. */
    static Intent loginStalker() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PortalHelper.loginWithMac(from, Host.stalker + "/portal.php", "00:1A:79:00:00:01", "Demo Portal", "", false);
        Host.settle(3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in to the stand-in Xtream server as the settings' Xtream login does; the program then opens live TV. */
    static Intent loginXtream() {
        Activity from = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        app.login.M3uLoginHelper.loginM3u(from, Host.xtream + "/", "demo", "demo123", "", false);
        Host.settle(3000);
        return started();
    }

    static Activity openMovies(Class<? extends Activity> screen, String style) throws Exception {
        SettingsStore.setMovieStyle(RuntimeEnvironment.getApplication(), style);
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The shown view with this text, or null. */
    static View find(View view, String text) {
        return find(view, text, false);
    }

    static View find(View view, String text, boolean hiddenToo) {
        if (view.getVisibility() != View.VISIBLE && !hiddenToo) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, hiddenToo);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A list or grid of the screen with an item that shows this text (laid out or not), with the item's position. */
    static android.widget.AdapterView<?> listWith(View view, String text, int[] position) {
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A poster may stand in place of the title (its label hidden once the image loads)
                View item = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (Host.visibleTexts(item).contains(text) || find(item, text, true) != null) {
                    position[0] = i;
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), text, position);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Focuses and clicks the list item (else the clickable view) that shows this text, as the remote's OK key does. */
    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        int[] position = {0};
        android.widget.AdapterView<?> list = listWith(root, text, position);
        if (list != null) {
            list.requestFocus();
            list.setSelection(position[0]);
            Host.settle(3000);
            list.performItemClick(null, position[0], list.getItemIdAtPosition(position[0]));
        } else {
            View view = find(root, text);
            if (view == null) view = find(root, text, true);
            while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            assertNotNull(text + " not shown", view);
            view.requestFocus();
            Host.settle(3000);
            view.performClick();
        }
        Host.settle(2000);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String texts(Activity screen) {
        return Host.visibleTexts(screen.getWindow().getDecorView()).toString();
    }

    /** The movie that the screen plays: the player's Intent after the user clicked it. */
    static Intent playFrom(Activity screen, String movie) {
        click(screen, movie);
        Intent player = started();
        assertNotNull("nothing started from " + screen.getClass().getSimpleName(), player);
        return player;
    }

    static void assertPlayer(Intent player, String movie) {
        assertEquals("com.torrezo.client.Players.ExoNewMoviesPlayer", player.getComponent().getClassName());
        assertEquals(movie, player.getStringExtra("orgName"));
    }

    @Test
    public void classicStalkerMovies() throws Exception {
        assertNotNull("login opened nothing", loginStalker());
        Activity screen = openMovies(ClassicMoviesStalker.class, "Classic");
        // A card with its poster (the title under it)
        assertNotNull(texts(screen), find(screen.getWindow().getDecorView(), "Iron Harbor", true));
        assertPlayer(playFrom(screen, "Iron Harbor"), "Iron Harbor");
    }

    @Test
    public void normalStalkerMovies() throws Exception {
        loginStalker();
        Activity screen = openMovies(NormalMoviesStalker.class, "Normal");
        assertPlayer(playFrom(screen, "Iron Harbor"), "Iron Harbor");
    }

    @Test
    public void premiumMenuStalkerMovies() throws Exception {
        loginStalker();
        Activity screen = openMovies(NormalMoviesStalkerII.class, "Premium");
        assertPlayer(playFrom(screen, "Skyline Chase"), "Skyline Chase");
    }

    @Test
    public void formalStalkerMovies() throws Exception {
        loginStalker();
        Activity screen = openMovies(FormalMoviesStalker.class, "Formal");
        assertPlayer(playFrom(screen, "Iron Harbor"), "Iron Harbor");
    }

    @Test
    public void premiumStalkerMoviesFromTheBlueKey() throws Exception {
        loginStalker();
        Activity classic = openMovies(ClassicMoviesStalker.class, "Classic");
        classic.onKeyDown(android.view.KeyEvent.KEYCODE_PROG_BLUE, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PROG_BLUE));
        Intent premium = started();
        assertEquals(PremiumMoviesStalker.class.getName(), premium.getComponent().getClassName());
        Activity screen = Host.launch(premium);
        assertPlayer(playFrom(screen, "Iron Harbor"), "Iron Harbor");
    }

    @Test
    public void classicXtreamMovies() throws Exception {
        assertNotNull("login opened nothing", loginXtream());
        Activity screen = openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        assertTrue(texts(screen), texts(screen).contains("A dock worker uncovers a smuggling ring hidden in the night shift."));
        assertPlayer(playFrom(screen, "Play"), "Iron Harbor");
    }

    /** Normal Xtream screen: a clicked movie opens its details page (plot, cast...), whose Play starts the player. */
    @Test
    public void normalXtreamMoviesAndTheDetailsPage() throws Exception {
        loginXtream();
        Activity screen = openMovies(NormalMoviesM3u.class, "Normal");
        Intent details = playFrom(screen, "Iron Harbor");
        assertEquals(M3uMovieDetailsPage.class.getName(), details.getComponent().getClassName());
        Activity page = Host.launch(details);
        assertTrue(texts(page), texts(page).contains("A dock worker uncovers a smuggling ring hidden in the night shift."));
        Intent player = playFrom(page, "Play");
        assertPlayer(player, "Iron Harbor");
        assertEquals(Host.xtream + "/movie/demo/demo123/101.mp4", player.getStringExtra("url"));
    }

    @Test
    public void premiumMenuXtreamMovies() throws Exception {
        loginXtream();
        Activity screen = openMovies(NormalMoviesM3uII.class, "Premium");
        assertPlayer(playFrom(screen, "Iron Harbor"), "Iron Harbor");
    }

    @Test
    public void formalXtreamMovies() throws Exception {
        loginXtream();
        Activity screen = openMovies(FormalMoviesM3u.class, "Formal");
        click(screen, "Iron Harbor");
        assertPlayer(playFrom(screen, "Play"), "Iron Harbor");
    }

    /** Formal Xtream screen: the remote moves from the movies to the categories, and the screen takes the move. */
    @Test
    public void formalXtreamMoviesToTheCategoriesByKeys() throws Exception {
        loginXtream();
        Activity screen = openMovies(FormalMoviesM3u.class, "Formal");
        Host.key(screen, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        Host.key(screen, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.cat_list, screen.getWindow().getDecorView().findFocus().getId());
    }

    @Test
    public void premiumXtreamMoviesFromTheBlueKey() throws Exception {
        loginXtream();
        Activity classic = openMovies(ClassicMoviesM3u.class, "Classic");
        classic.onKeyDown(android.view.KeyEvent.KEYCODE_PROG_BLUE, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_PROG_BLUE));
        Intent premium = started();
        assertEquals(PremiumMoviesM3u.class.getName(), premium.getComponent().getClassName());
        Activity screen = Host.launch(premium);
        click(screen, "Iron Harbor");
        assertPlayer(playFrom(screen, "Play"), "Iron Harbor");
    }

    /** Premium Xtream screen: an empty search on Newly Added gives its list back, the screen stays. */
    @Test
    public void emptySearchOnNewlyAdded() throws Exception {
        loginXtream();
        PremiumMoviesM3u screen = (PremiumMoviesM3u) openMovies(PremiumMoviesM3u.class, "Premium");
        click(screen, "Newly Added");
        screen.searchEdit.performClick();
        typeOnKeyboard(Host.topDialog(), "");
        assertEquals("Newly Added", screen.catName.getText().toString());
        assertTrue(!screen.isFinishing());
    }

    /** The player of a Stalker movie: the portal's link of the movie is prepared; the picture size is chosen from its dialog. */
    @Test
    public void playerPlaysTheStalkerLinkAndResizes() throws Exception {
        loginStalker();
        Activity screen = openMovies(ClassicMoviesStalker.class, "Classic");
        com.torrezo.client.Players.ExoNewMoviesPlayer player = (com.torrezo.client.Players.ExoNewMoviesPlayer) Host.launch(playFrom(screen, "Iron Harbor"));
        assertTrue(player.player.getCurrentMediaItem().playbackProperties.uri.toString().startsWith(Host.stalker + "/play/movie/101.mp4?play_token="));
        click(player, "Screen Size");
        click(Host.topDialog().getWindow().getDecorView(), "3- Zoom The Screen");
        assertEquals(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        assertEquals("Zoom the screen", SettingsStore.getScreenRatioMovie(player));
    }

    /** A movie watched up to 75 %: its card shows it, and the player offers to resume there. */
    @Test
    public void resumeFromTheLastPosition() throws Exception {
        loginStalker();
        new app.db.RecentPlaybackStore(RuntimeEnvironment.getApplication()).addEntry("DemoPortalIron Harbor", "1500", "2000");
        Activity screen = openMovies(NormalMoviesStalker.class, "Normal");
        int[] position = {0};
        android.widget.AdapterView<?> grid = listWith(screen.getWindow().getDecorView(), "Iron Harbor", position);
        assertTrue(Host.visibleTexts(grid.getAdapter().getView(position[0], null, (ViewGroup) grid)).contains("75"));
        com.torrezo.client.Players.ExoNewMoviesPlayer player = (com.torrezo.client.Players.ExoNewMoviesPlayer) Host.launch(playFrom(screen, "Iron Harbor"));
        android.app.Dialog offer = Host.topDialog();
        assertNotNull("no resume offer", offer);
        offer.findViewById(R.id.dialog_resume).performClick();
        assertEquals(1500, player.player.getCurrentPosition());
    }

    /** The adult category asks for the parental PIN: a wrong one is refused, the right one opens it. */
    @Test
    public void adultMoviesNeedTheParentalPin() throws Exception {
        loginStalker();
        Activity screen = openMovies(NormalMoviesStalker.class, "Normal");
        click(screen, "Adult");
        android.app.Dialog pinDialog = Host.topDialog();
        assertNotNull("no PIN asked", pinDialog);
        android.widget.EditText pin = pinDialog.findViewById(R.id.squareField);
        pin.setText("1234");
        Host.settle(1000);
        assertEquals("Incorrect Password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(pinDialog.isShowing());
        assertEquals(null, listWith(screen.getWindow().getDecorView(), "Velvet Hours", new int[1]));
        pin.setText("0000");
        Host.settle(2000);
        assertTrue(!pinDialog.isShowing());
        assertNotNull(listWith(screen.getWindow().getDecorView(), "Velvet Hours", new int[1]));
    }

    /** The titles of each row of a leanback movie screen, by row header. */
    static java.util.Map<String, java.util.List<String>> rows(androidx.leanback.widget.ObjectAdapter rows) {
        java.util.Map<String, java.util.List<String>> out = new java.util.LinkedHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            androidx.leanback.widget.ListRow row = (androidx.leanback.widget.ListRow) rows.get(i);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int j = 0; j < row.getAdapter().size(); j++) {
                names.add(((com.torrezo.client.Models.M3u.MovieChannels) row.getAdapter().get(j)).getName());
            }
            out.put(row.getHeaderItem().getName(), names);
        }
        return out;
    }

    /** Favourite and watch later from the details buttons, history from playing: the screen's rows hold the movie. */
    @Test
    public void favouriteWatchLaterAndHistory() throws Exception {
        loginXtream();
        ClassicMoviesM3u screen = (ClassicMoviesM3u) openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        click(screen, "Favorite");
        click(screen, "Watch Later");
        assertEquals("Scheduled", screen.watchLaterButton.getText().toString());
        Host.launch(playFrom(screen, "Play"));
        ClassicMoviesM3u again = (ClassicMoviesM3u) openMovies(ClassicMoviesM3u.class, "Classic");
        java.util.Map<String, java.util.List<String>> rows = rows(again.movieFragment.rowsAdapter);
        assertEquals(rows.toString(), java.util.Arrays.asList("Iron Harbor"), rows.get("FAVORITE"));
        assertEquals(rows.toString(), java.util.Arrays.asList("Iron Harbor"), rows.get("History"));
        assertEquals(rows.toString(), java.util.Arrays.asList("Iron Harbor"), rows.get("Watch Later"));
    }

    /** Types on the program's on-screen keyboard dialog, key by key, then its Enter key. */
    static void typeOnKeyboard(android.app.Dialog keyboard, String text) {
        android.content.res.Resources res = keyboard.getContext().getResources();
        for (char c : text.toCharArray()) {
            keyboard.findViewById(res.getIdentifier("key_" + c + "_rl", "id", keyboard.getContext().getPackageName())).performClick();
        }
        keyboard.findViewById(R.id.key_enter_rl).performClick();
        Host.settle(3000);
    }

    /** Search in the category shown: the grid holds the titles found; a search without results says so. */
    @Test
    public void searchMovies() throws Exception {
        loginStalker();
        NormalMoviesStalker screen = (NormalMoviesStalker) openMovies(NormalMoviesStalker.class, "Normal");
        screen.searchEdit.performClick();
        typeOnKeyboard(Host.topDialog(), "sky");
        assertEquals("Search Results", screen.categoryTitle.getText().toString());
        assertNotNull(listWith(screen.getWindow().getDecorView(), "Skyline Chase", new int[1]));
        assertEquals(null, listWith(screen.getWindow().getDecorView(), "Iron Harbor", new int[1]));
        screen.searchEdit.performClick();
        typeOnKeyboard(Host.topDialog(), "zzz");
        assertEquals("No Search Results Cound", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static java.util.List<String> names(java.util.List<com.torrezo.client.Models.Stalker.vod.VodDatum> movies) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.torrezo.client.Models.Stalker.vod.VodDatum m : movies) out.add(m.getName());
        return out;
    }

    /** A category lists its movies newest first; search results come best rated first. */
    @Test
    public void moviesSortedByAddedDateAndRating() throws Exception {
        loginStalker();
        NormalMoviesStalker screen = (NormalMoviesStalker) openMovies(NormalMoviesStalker.class, "Normal");
        assertEquals(java.util.Arrays.asList("Skyline Chase", "Iron Harbor"), names(screen.movies));
        screen.searchEdit.performClick();
        typeOnKeyboard(Host.topDialog(), "a");
        assertEquals(java.util.Arrays.asList("Iron Harbor", "Skyline Chase"), names(screen.movies));
    }

    /** From a movie's cast to the actor's page: her biography and the server's films she plays in; one of them plays. */
    @Test
    public void actorPage() throws Exception {
        loginXtream();
        Activity screen = openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        Intent actor = playFrom(screen, "Ana Ribeiro");
        assertEquals(ActorDetailsPage.class.getName(), actor.getComponent().getClassName());
        ActorDetailsPage page = (ActorDetailsPage) Host.launch(actor);
        Host.settle(2000);
        assertTrue(texts(page), texts(page).contains("Stage actress who moved to film in her thirties."));
        // The films show as posters, in the order of the page's list
        java.util.List<String> films = new java.util.ArrayList<>();
        for (com.torrezo.client.Models.M3u.MovieChannels m : ActorDetailsPage.movieChannels) films.add(m.getName());
        assertTrue(films.toString(), films.contains("Iron Harbor") && !films.contains("Skyline Chase"));
        page.topMoviesGrid.getChildAt(films.indexOf("Iron Harbor")).performClick();
        Host.settle(2000);
        assertPlayer(started(), "Iron Harbor");
    }

    static androidx.leanback.widget.HorizontalGridView cardsIn(View view) {
        if (view instanceof androidx.leanback.widget.HorizontalGridView) return (androidx.leanback.widget.HorizontalGridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.leanback.widget.HorizontalGridView found = cardsIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the first card of the row under this header (cards that show only a picture). */
    static void clickFirstCard(Activity screen, String header) {
        View row = find(screen.getWindow().getDecorView(), header);
        assertNotNull(header + " not shown", row);
        while (cardsIn(row) == null) row = (View) row.getParent();
        cardsIn(row).getChildAt(0).performClick();
        Host.settle(2000);
    }

    /** A movie's trailer, from the Trailers row of its details, plays in the YouTube trailer screen. */
    @Test
    public void trailer() throws Exception {
        loginXtream();
        Activity screen = openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        clickFirstCard(screen, "Trailers");
        Intent trailer = started();
        assertEquals(YoutubeTrailerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("trl101", trailer.getStringExtra("trailer_id"));
        // The YouTube player is a web page with YouTube's script: no video runs here
        YoutubeTrailerActivity page = (YoutubeTrailerActivity) Host.launch(trailer);
        assertTrue(!page.isFinishing());
    }

    /** In the player: search the movie's subtitles in a language, pick one; the stream restarts with it. */
    @Test
    public void downloadSubtitles() throws Exception {
        // A TV has a remote, not a touch screen: lists keep their selected row
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        loginXtream();
        Activity screen = openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        com.torrezo.client.Players.ExoNewMoviesPlayer player = (com.torrezo.client.Players.ExoNewMoviesPlayer) Host.launch(playFrom(screen, "Play"));
        click(player, "Subtitles");
        Host.topDialog().findViewById(R.id.search_subtitle_btn).performClick();
        Host.settle(500);
        android.widget.ListView langs = Host.topDialog().findViewById(R.id.subtitle_list_view);
        langs.requestFocus(); // the remote moves to the language list: English, the first, is selected
        Host.settle(300);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(3000);
        assertEquals(java.util.Arrays.asList("Iron.Harbor.2019.en.srt"), Host.visibleTexts(Host.topDialog().getWindow().getDecorView()));
        click(Host.topDialog().getWindow().getDecorView(), "Iron.Harbor.2019.en.srt");
        Host.settle(3000);
        assertTrue(player.subtitleFile.exists());
        assertEquals(player.subtitleFile.toURI().toString().replace("file:/", "file:///"), player.player.getCurrentMediaItem().playbackProperties.subtitles.get(0).uri.toString());
    }

    /** In the All list an adult movie asks for the parental PIN before it plays. */
    @Test
    public void adultMovieInTheAllListNeedsThePin() throws Exception {
        loginStalker();
        Activity screen = openMovies(NormalMoviesStalker.class, "Normal");
        click(screen, "All");
        // Down to the end of the grid: its next page comes (the adult movie is the oldest)
        android.widget.AdapterView<?> grid = listWith(screen.getWindow().getDecorView(), "Mountain Rails", new int[1]);
        grid.setSelection(grid.getCount() - 1);
        Host.settle(2000);
        click(screen, "Velvet Hours");
        assertEquals(null, started());
        ((android.widget.EditText) Host.topDialog().findViewById(R.id.squareField)).setText("0000");
        Host.settle(2000);
        assertPlayer(started(), "Velvet Hours");
    }

    /** BACK on a movie's details closes them and shows the rows again; BACK on the rows asks before leaving. */
    @Test
    public void backClosesTheDetailsFirst() throws Exception {
        loginXtream();
        ClassicMoviesM3u screen = (ClassicMoviesM3u) openMovies(ClassicMoviesM3u.class, "Classic");
        click(screen, "Iron Harbor");
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        Host.settle(500);
        assertEquals(View.GONE, screen.detailLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.fragmentContainer.getVisibility());
        assertEquals(null, Host.topDialog());
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertNotNull("no exit question", Host.topDialog());
        assertTrue(!screen.isFinishing());
    }

    /** "Start" in the resume offer forgets the saved position. */
    @Test
    public void startOverForgetsThePosition() throws Exception {
        loginStalker();
        app.db.RecentPlaybackStore store = new app.db.RecentPlaybackStore(RuntimeEnvironment.getApplication());
        store.addEntry("DemoPortalIron Harbor", "1500", "2000");
        Activity screen = openMovies(ClassicMoviesStalker.class, "Classic");
        Host.launch(playFrom(screen, "Iron Harbor"));
        Host.topDialog().findViewById(R.id.dialog_start).performClick();
        assertTrue(!store.getSavedKeys().contains("DemoPortalIron Harbor"));
    }

    /** Every movie screen and page, opened and left, lets go of the home key watcher it took. */
    @Test
    public void leavingAMovieScreenLetsGoOfItsHomeKeyWatcher() throws Exception {
        Class<?>[][] screens = {
                {NormalMoviesStalker.class, NormalMoviesStalkerII.class, FormalMoviesStalker.class, ClassicMoviesStalker.class, PremiumMoviesStalker.class,
                        MoreMoviesActivity.class},
                {NormalMoviesM3u.class, NormalMoviesM3uII.class, FormalMoviesM3u.class, ClassicMoviesM3u.class, PremiumMoviesM3u.class,
                        M3uMovieDetailsPage.class, ActorDetailsPage.class}};
        // The More page shows the movies of the category it is given
        com.torrezo.client.Models.Stalker.genres.GenresJ category = new com.torrezo.client.Models.Stalker.genres.GenresJ("Newly Added");
        category.censored = 0;
        for (int source = 0; source < 2; source++) {
            if (source == 0) loginStalker(); else loginXtream();
            for (Class<?> screen : screens[source]) {
                int watchers = Host.homeKeyWatchers();
                @SuppressWarnings("unchecked")
                org.robolectric.android.controller.ActivityController<? extends Activity> opened = Robolectric.buildActivity(
                        (Class<? extends Activity>) screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("selected_category", category)).setup();
                Host.settle(3000);
                opened.get().finish();
                opened.pause().stop().destroy();
                Host.settle(1000);
                assertEquals(screen.getSimpleName(), watchers, Host.homeKeyWatchers());
            }
        }
    }
}
