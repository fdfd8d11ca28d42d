package com.torrezo.client;

import static com.torrezo.client.MoviesJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import app.api.StalkerApi;
import app.listeners.AuthCodeCallback;
import app.settings.PortalUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Stalker movie screens where they read the login: the download of a movie, the part of a movie watched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StalkerMoviesJobsTest {

    @Before
    public void servers() {
        new MoviesJobsTest().servers();
    }

    // Job 106: a movie of the Normal screen downloads from its long-press menu to the attached drive
    @Test
    @Config(shadows = OtherJobsTest.UsbDrive.class)
    public void aMovieDownloadsToTheAttachedDrive() throws Exception {
        loginStalker();
        NormalMoviesStalker screen = (NormalMoviesStalker) openMovies(NormalMoviesStalker.class, "Normal");
        int[] position = {0};
        AdapterView<?> grid = listWith(screen.getWindow().getDecorView(), "Iron Harbor", position);
        grid.requestFocus();
        grid.setSelection(position[0]);
        Host.settle(1000);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position[0], grid.getItemIdAtPosition(position[0]));
        Host.settle(500);
        Host.topDialog().findViewById(R.id.download_btn).performClick();
        Host.settle(3000);
        assertEquals("Download Completed....", ShadowToast.getTextOfLatestToast());
        java.io.File drive = androidx.core.content.ContextCompat.getExternalFilesDirs(screen, null)[1];
        assertTrue(new java.io.File(drive, "Iron Harbor.mp4").length() > 0);
    }

    // A search typed on the phone (the panel's search landing page, reached by the device's QR code) shows its results
    @Test
    public void aSearchSentFromThePhoneShowsItsResults() throws Exception {
        loginStalker();
        NormalMoviesStalker screen = (NormalMoviesStalker) openMovies(NormalMoviesStalker.class, "Normal");
        // The device's auth code, as the start asks the panel for it and keeps it
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class)
                .requestAuthCode(PortalUtils.readMacAddress(screen)).enqueue(new AuthCodeCallback(screen));
        Host.settle(500);
        HttpURLConnection phone = (HttpURLConnection) new URL(Host.panel + "/landing/search/" + PortalUtils.landingUrl).openConnection();
        phone.setRequestMethod("POST");
        phone.setDoOutput(true);
        try (OutputStream out = phone.getOutputStream()) {
            out.write("search_name=sky".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, phone.getResponseCode());

        // While its search field has focus, the screen asks the panel for what the phone sent
        screen.searchEdit.requestFocus();
        Host.settle(3000);
        assertEquals("Search Results", screen.categoryTitle.getText().toString());
        assertNotNull(listWith(screen.getWindow().getDecorView(), "Skyline Chase", new int[1]));
        assertNull(listWith(screen.getWindow().getDecorView(), "Iron Harbor", new int[1]));
    }

    // Jobs 84 and 90: the Premium screen shows how much of the selected movie was watched
    @Test
    public void premiumShowsThePartOfAMovieWatched() throws Exception {
        loginStalker();
        new app.db.RecentPlaybackStore(RuntimeEnvironment.getApplication()).addEntry("DemoPortalIron Harbor", "1500", "2000");
        PremiumMoviesStalker screen = (PremiumMoviesStalker) Host.launch(new Intent(RuntimeEnvironment.getApplication(), PremiumMoviesStalker.class));
        int[] position = {0};
        AdapterView<?> grid = listWith(screen.getWindow().getDecorView(), "Iron Harbor", position);
        grid.requestFocus();
        grid.setSelection(position[0]);
        Host.settle(2000);
        assertEquals("Iron Harbor", screen.selectedMovie.getName());
        // 75 % watched: a yellow bar (the first-pass layout's bar is indeterminate, so its colour tells the part)
        android.content.res.ColorStateList part = screen.watchedProgress.getProgressTintList();
        assertNotNull("no watched part shown", part);
        assertEquals(android.graphics.Color.YELLOW, part.getDefaultColor());
    }

    // A movie page or category row whose request keeps failing is asked for again a second later, not at once without end
    @Test
    public void aFailingMoviePageIsAskedAgainAfterAPause() throws Exception {
        java.util.Map<String, Integer> asked = new java.util.LinkedHashMap<>();
        loginStalker();
        NormalMoviesStalker screen = (NormalMoviesStalker) openMovies(NormalMoviesStalker.class, "Normal");
        asked.put("Normal", SeriesJobsTest.requestsWhileFailing(() -> screen.queueDownload(screen.currentCategory, 0, 1)));
        // and the pages and rows of the other movie screens
        com.torrezo.client.Models.Stalker.genres.GenresJ genre = new com.torrezo.client.Models.Stalker.genres.GenresJ("Action");
        genre.setId("1");
        ClassicMoviesStalker classic = (ClassicMoviesStalker) openMovies(ClassicMoviesStalker.class, "Classic");
        asked.put("Classic", SeriesJobsTest.requestsWhileFailing(() -> classic.browseFragment.loadGenre(1, genre)));
        FormalMoviesStalker formal = (FormalMoviesStalker) openMovies(FormalMoviesStalker.class, "Formal");
        asked.put("Formal", SeriesJobsTest.requestsWhileFailing(() -> formal.loadGenre(genre, 0, 1)));
        PremiumMoviesStalker premium = (PremiumMoviesStalker) Host.launch(new Intent(RuntimeEnvironment.getApplication(), PremiumMoviesStalker.class));
        asked.put("Premium", SeriesJobsTest.requestsWhileFailing(() -> premium.queueCategoryLoad(genre, 0, 1)));
        NormalMoviesStalkerII normalII = (NormalMoviesStalkerII) openMovies(NormalMoviesStalkerII.class, "Premium");
        asked.put("Normal II", SeriesJobsTest.requestsWhileFailing(() -> normalII.fetchVodPage(1, genre)));
        loginXtream();
        ClassicMoviesM3u classicXtream = (ClassicMoviesM3u) openMovies(ClassicMoviesM3u.class, "Classic");
        asked.put("Classic Xtream", SeriesJobsTest.requestsWhileFailing(() -> classicXtream.movieFragment.loadCategoryChannels(new com.torrezo.client.Models.M3u.MovieCategory("Action"))));
        assertTrue(asked.toString(), asked.values().stream().allMatch(n -> n >= 2 && n <= 5));
    }
}
