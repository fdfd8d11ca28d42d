package com.torrezo.client;

import static com.torrezo.client.SeriesJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.LocalMedia.LocalMediaActivity;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.MultiScreen.stalker_multiscreen;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Section H of jobs.md: multi-screen, radio, TV guides, downloads, local media, OnAir Play and Share, themes, news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h2000dp")
public class OtherJobsTest {

    @Before
    public void start() {
        prepare();
    }


    // Job 101
    @Test
    public void multiScreenStalkerPlaysTheChannelsPickedInTurn() throws Exception {
        loginStalker();
        stalker_multiscreen screen = (stalker_multiscreen) open(stalker_multiscreen.class);
        assertTrue(texts(screen).toString(), texts(screen).contains("Harbour News"));
        click(screen, R.id.chan_list, 0);
        click(screen, R.id.chan_list, 1);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("1. Harbour News", "2. Capital 24")));
        // each tile plays the link that the portal created for its channel
        assertTrue(screen.firstPlayer.getCurrentMediaItem().playbackProperties.uri.toString().startsWith(Host.stalker + "/play/live.php?mac=00:1A:79:00:00:01&stream=1&"));
        assertTrue(screen.secondPlayer.getCurrentMediaItem().playbackProperties.uri.toString().startsWith(Host.stalker + "/play/live.php?mac=00:1A:79:00:00:01&stream=2&"));
    }

    // Job 102: the demo account allows two connections
    @Test
    public void multiScreenXtreamPlaysAsManyChannelsAsTheAccountAllows() throws Exception {
        loginXtream();
        m3u_multiscreen screen = (m3u_multiscreen) open(m3u_multiscreen.class);
        click(screen, R.id.chan_list, 0);
        assertEquals(View.VISIBLE, screen.livePortionLayout.getVisibility());
        click(screen, R.id.chan_list, 1);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("1. Harbour News", "2. Capital 24")));
        assertEquals(Host.xtream + "/demo/demo123/1", screen.firstPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Host.xtream + "/demo/demo123/2", screen.secondPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // two connections used: the lists close, no third tile is offered
        assertEquals(View.GONE, screen.livePortionLayout.getVisibility());
        assertEquals(null, screen.thirdPlayer);
    }

    static String playing(com.google.android.exoplayer2.SimpleExoPlayer player) {
        return player.getCurrentMediaItem() == null ? null : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static void longClick(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        Host.settle(1000);
    }

    // Jobs 103 and 104, Normal style on a Stalker portal
    @Test
    public void radioNormalPlaysAStationAndKeepsAFavourite() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        loginStalker();
        NormalRadioPlayerActivity radio = (NormalRadioPlayerActivity) open(NormalRadioPlayerActivity.class);
        assertTrue(texts(radio).toString(), texts(radio).containsAll(List.of("Coast FM", "Valley Talk", "Night Jazz Radio", "City Classics")));
        click(radio, R.id.chan_list, 0);
        assertEquals(Host.stalker + "/play/radio/1.ts", playing(radio.player));
        // a long press makes a station a favourite, a second one takes it back
        AdapterView<?> favourites = radio.findViewById(R.id.radio_fav_chan_list);
        longClick(radio, R.id.chan_list, 2);
        assertEquals(1, favourites.getCount());
        assertTrue(texts(favourites).toString(), texts(favourites).contains("Night Jazz Radio"));
        Host.settle(1000);
        longClick(radio, R.id.chan_list, 2);
        assertEquals(0, favourites.getCount());
    }

    // Job 104: F10 on the favourites grid takes back the station focused there
    @Test
    public void radioFavouriteKeyOnTheFavouritesTakesThatStationBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        loginStalker();
        NormalRadioPlayerActivity radio = (NormalRadioPlayerActivity) open(NormalRadioPlayerActivity.class);
        AdapterView<?> favourites = radio.findViewById(R.id.radio_fav_chan_list);
        longClick(radio, R.id.chan_list, 2);
        for (int i = 0; i < 8 && !favourites.hasFocus(); i++) {
            Host.key(radio, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(favourites.hasFocus());
        Host.key(radio, android.view.KeyEvent.KEYCODE_F10);
        assertEquals(0, favourites.getCount());
    }

    // Job 103, Classic style on an Xtream account
    @Test
    public void radioClassicPlaysAStation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        loginXtream();
        RadioPlayerActivity radio = (RadioPlayerActivity) open(RadioPlayerActivity.class);
        click(radio, R.id.chan_list, 1);
        assertEquals(Host.xtream + "/demo/demo123/1002", playing(radio.player));
        assertTrue(texts(radio).toString(), texts(radio).contains("Valley Talk"));
    }

    // Job 105 (nothing in the program starts the guides: they are started with the extras they read)
    @Test
    public void tvGuideStalkerPlaysAnArchivedProgramme() throws Exception {
        loginStalker();
        com.torrezo.client.Models.Stalker.channel.ChannelDatum channel = new com.google.gson.Gson().fromJson(
                "{\"id\":\"1\",\"name\":\"Harbour News\",\"number\":\"1\",\"cmd\":\"ffmpeg http://localhost/ch/1_\",\"tv_archive\":1,\"tv_archive_duration\":3,\"use_http_tmp_link\":\"1\"}",
                com.torrezo.client.Models.Stalker.channel.ChannelDatum.class);
        Activity guide = Host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), TvGuideStalker.class)
                .putExtra("channel_category", "News").putExtra("selectedChannel", channel));
        assertTrue(texts(guide).toString(), texts(guide).contains("News") && firstShow(guide) != null);
        // the programmes of the archive play from the portal's archive link (those of two days ago are all in it)
        click(guide, R.id.day_list, 1);
        Host.settle(1000);
        click(guide, R.id.catchup_program_list, 0);
        assertTrue(playing(((TvGuideStalker) guide).player), playing(((TvGuideStalker) guide).player).startsWith(Host.stalker + "/play/archive/"));
    }

    @Test
    public void tvGuideXtreamPlaysATimeShiftedProgramme() throws Exception {
        loginXtream();
        Activity guide = Host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), TvGuideM3u.class)
                .putExtra("chid", "1").putExtra("duration", 3).putExtra("chCategory", "News"));
        assertTrue(texts(guide).toString(), texts(guide).contains("News") && firstShow(guide) != null);
        // OK on a programme plays it in the guide from the time-shift archive, OK again opens the player
        String show = firstShow(guide);
        click(guide, R.id.catchup_program_list, 0);
        Host.settle(1000);
        String timeshift = playing(((TvGuideM3u) guide).player);
        assertTrue(timeshift, timeshift.startsWith(Host.xtream + "/timeshift/demo/demo123/60/") && timeshift.endsWith("/1.ts"));
        click(guide, R.id.catchup_program_list, 0);
        Activity player = next();
        assertEquals(timeshift, player.getIntent().getStringExtra("url"));
        assertTrue(texts(player).toString(), texts(player).contains(show));
    }

    /** The first of the stand-in's shows that the guide lists (they follow the hour of the day). */
    static String firstShow(Activity guide) {
        return texts(guide).stream().filter(List.of("Morning Report", "World Desk", "Market Watch", "Evening Headlines")::contains).findFirst().orElse(null);
    }

    /** The Normal Xtream series screen, its first series, its first season. */
    static Activity xtreamSeason() throws Exception {
        loginXtream();
        Activity list = open(NormalSeriesM3u.class);
        click(list, R.id.vod_chan_list, 0);
        Activity details = next();
        clickText(details, "Seasons");
        return next();
    }

    /** A storage device attached to the TV: the second external files directory. */
    @org.robolectric.annotation.Implements(className = "android.app.ContextImpl")
    public static class UsbDrive extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        protected java.io.File[] getExternalFilesDirs(String type) {
            java.io.File drive = new java.io.File(super.getExternalFilesDirs(type)[0].getParentFile(), "usb");
            drive.mkdirs();
            return new java.io.File[] {super.getExternalFilesDirs(type)[0], drive};
        }
    }

    // Jobs 106 and 107
    @Test
    @Config(shadows = UsbDrive.class)
    public void anEpisodeDownloadsToTheAttachedDriveThenPlaysFromDownloads() throws Exception {
        Activity season = xtreamSeason();
        longClick(season, R.id.episodes_gridview, 0);
        Host.topDialog().findViewById(R.id.download_btn).performClick();
        Host.settle(3000);
        assertEquals("Download Completed....", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.io.File drive = androidx.core.content.ContextCompat.getExternalFilesDirs(season, null)[1];
        java.io.File file = new java.io.File(drive, "Dockside Detectives Season 1 Episode 120111.mp4");
        assertTrue(file.length() > 0);

        DownloadsPage downloads = (DownloadsPage) open(DownloadsPage.class);
        assertTrue(texts(downloads).toString(), texts(downloads).contains("Dockside Detectives Season 1 Episode 1"));
        click(downloads, R.id.downloads_list, 0);
        com.torrezo.client.Players.LocalMediaPlayer player = (com.torrezo.client.Players.LocalMediaPlayer) next();
        assertEquals(android.net.Uri.fromFile(file).toString(), playing(player.player));

        // long press, OK: the file and its entry go
        longClick(downloads, R.id.downloads_list, 0);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(500);
        assertEquals(0, ((AdapterView<?>) downloads.findViewById(R.id.downloads_list)).getCount());
        assertTrue(!file.exists());
    }

    @Test
    public void aDownloadNeedsAnAttachedDrive() throws Exception {
        Activity season = xtreamSeason();
        longClick(season, R.id.episodes_gridview, 0);
        Host.topDialog().findViewById(R.id.download_btn).performClick();
        assertEquals("Please attach an external storage device for download. ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The device's media library: one video (the sample of the stand-ins) and no pictures or songs. */
    public static class MediaLibrary extends android.content.ContentProvider {
        static java.io.File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_id", "_data", "_size", "duration", "title"});
            if (uri.equals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[] {1, video.getPath(), video.length(), 2000, "Holiday"});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // Job 108
    @Test
    public void localMediaPlaysAVideoOfTheDevice() throws Exception {
        MediaLibrary.video = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "Holiday.mp4");
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/sample.mp4"), MediaLibrary.video.toPath());
        org.robolectric.Robolectric.setupContentProvider(MediaLibrary.class, android.provider.MediaStore.AUTHORITY);
        LocalMediaActivity media = (LocalMediaActivity) open(LocalMediaActivity.class);
        // the videos tab lists the library's videos; OK plays one
        media.findViewById(R.id.video_clips_ll).requestFocus();
        Host.settle(2000);
        assertEquals(1, ((AdapterView<?>) media.findViewById(R.id.local_media_grid)).getCount());
        click(media, R.id.local_media_grid, 0);
        com.torrezo.client.Players.LocalMediaPlayer player = (com.torrezo.client.Players.LocalMediaPlayer) next();
        assertEquals(android.net.Uri.fromFile(MediaLibrary.video).toString(), playing(player.player));
        assertTrue(texts(player).toString(), texts(player).contains("Holiday"));
    }

    // Job 109
    @Test
    public void onAirPlaySearchesVideosAndKeepsAFavourite() throws Exception {
        OnAirPlayActivity play = (OnAirPlayActivity) open(OnAirPlayActivity.class);
        play.searchView.performClick();
        for (char c : "harbour".toCharArray()) play.apiClient.listener.onKey2(String.valueOf(c));
        play.apiClient.listener.onEnter();
        Host.settle(2000);
        assertTrue(texts(play).toString(), texts(play).containsAll(List.of("Harbour timelapse at night", "Coast Films")));
        // OK on a result: the YouTube web player (a WebView) never gets ready here
        View first = OnAirPlayActivity.youtubeListView.getChildAt(0);
        first.performClick();
        assertEquals("Getting ready", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // long press, Favourite: kept with the favourites
        first.performLongClick();
        OnAirPlayActivity.favouriteBtn.performClick();
        Host.settle(500);
        assertEquals("Added to Favourite.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Harbour timelapse at night", play.loadFavourites().get(0).getTitle());
    }

    // Jobs 110 and 111: an episode shared to the code that the receiving TV shows (this one), which opens Share from its menu
    @Test
    public void anEpisodeSharedToATvPlaysThere() throws Exception {
        Activity receiver = open(OnAirShareActivity.class);
        String code = texts(receiver).stream().filter(t -> t.matches("\\w{4}-\\w{4}-\\w{4}")).findFirst().get();
        Activity season = xtreamSeason();
        longClick(season, R.id.episodes_gridview, 0);
        Host.topDialog().findViewById(R.id.share_btn).performClick();
        Host.settle(500);
        android.app.Dialog share = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.mac_address1) != null) share = d;
        }
        String[] parts = code.split("-");
        ((android.widget.EditText) share.findViewById(R.id.mac_address1)).setText(parts[0]);
        ((android.widget.EditText) share.findViewById(R.id.mac_address2)).setText(parts[1]);
        ((android.widget.EditText) share.findViewById(R.id.mac_address3)).setText(parts[2]);
        share.findViewById(R.id.share_btn).performClick();
        Host.settle(1000);
        assertEquals("Shared Successfully.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        receiver = Host.launch(MenuJobsTest.startedFromTheMenu("Share"));
        assertTrue(texts(receiver).toString(), texts(receiver).contains("Dockside Detectives - S1E1 - The Night Crane"));
        receiver.findViewById(R.id.series_layout).performClick();
        Activity player = next();
        assertEquals(Host.xtream + "/series/demo/demo123/20111.mp4", player.getIntent().getStringExtra("url"));
        assertTrue(texts(player).toString(), texts(player).contains("Dockside Detectives - S1E1 - The Night Crane"));
    }

    static SettingXIIActivity settings() throws Exception {
        return (SettingXIIActivity) open(SettingXIIActivity.class);
    }

    /** Moves the focus to a menu entry of the settings, which shows its section. */
    static void focus(View entry) {
        assertTrue(entry.requestFocus());
        Host.settle(500);
    }

    // Job 112: a wallpaper theme of a category, and a background
    @Test
    public void aThemeAndABackgroundAreChosen() throws Exception {
        SettingXIIActivity settings = settings();
        focus(SettingXIIActivity.appearanceButton);
        focus(SettingXIIActivity.themeOptionsTab);
        assertTrue(texts(settings.themeOptionsFragment.getView()).toString(), texts(settings.themeOptionsFragment.getView()).contains("Soccer Team"));
        // the Animals category (the 26th), then its third wallpaper
        click(settings, R.id.themes_gridview, 25);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container) instanceof themes.AnimalsThemesFragment);
        click(settings, R.id.themes_gridview, 2);
        assertEquals("animal3", settings.getSharedPreferences("MyNewThemePreferences", 0).getString("appnewthemename", null));
        // the backgrounds: OK applies the one in front (the carousel's turns are animations that this host's clock never ends)
        focus(SettingXIIActivity.themesButton);
        settings.themesFragment.okButton.performClick();
        assertEquals("Background applied.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("bg_0", settings.getSharedPreferences("ONAIR3PortalPreferences", 0).getString("live_bg", null));
    }

    // Job 113: the phone sends a flag and a background for the code of the page's QR
    @Test
    public void aThemeUploadedFromThePhoneIsStored() throws Exception {
        SettingXIIActivity settings = settings();
        focus(SettingXIIActivity.appearanceButton);
        focus(SettingXIIActivity.frameOptionsTab);
        Host.settle(1000);
        String code = settings.frameOptionsFragment.sessionCode;
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(Host.panel + "/landing/theme/" + code).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(("profile_url=" + Host.panel + "/themes/sea_small.png&background_url=" + Host.panel + "/themes/city_small.png").getBytes());
        }
        assertEquals(200, post.getResponseCode());
        Host.settle(6000);
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // the page polls the panel every five seconds, then downloads both images
        assertTrue(new java.io.File(pictures, "uploaded_backgrounds/custom_theme_back.jpg").length() > 0);
        assertTrue(new java.io.File(pictures, "uploaded_flags/custom_theme_flag.jpg").length() > 0);
    }

    // Job 114: the news page of the settings, Home then Business
    @Test
    public void newsAreReadByCategory() throws Exception {
        SettingXIIActivity settings = settings();
        focus(SettingXIIActivity.extrasTab);
        focus(SettingXIIActivity.newsButton);
        Host.settle(3000);
        // the country is found from the public IP (the US here): Home shows its headlines
        List<String> home = texts(settings.findViewById(R.id.home_container));
        assertTrue(home.toString(), home.containsAll(List.of("New ferry line opens", "Port traffic up ten percent")));
        assertTrue(home.toString(), !home.contains("Rail line reopens after storm"));
        focus(app.ui.LeftMenuFragment.seventhMenuItem);
        Host.settle(2000);
        assertEquals(List.of("Market Watch", "More containers passed the port this quarter.", "Port traffic up ten percent", "Published At:-2024-09-01T09:00:00Z"),
                texts(settings.findViewById(R.id.business_container)));
    }

    // Job 115: nothing reaches the decoder's copy of the QR code's Reed-Solomon arithmetic; its syndromes are
    // zero for the code words that ZXing's encoder makes, and not once a word is damaged
    @Test
    public void theQrFieldFindsADamagedCodeWord() throws Exception {
        reedsolomon.GaloisField field = reedsolomon.GaloisField.FIELD_256_POLY285;
        int[] message = new int[26];
        byte[] data = "OnAir share 02FC".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        for (int i = 0; i < data.length; i++) message[i] = data[i];
        new com.google.zxing.common.reedsolomon.ReedSolomonEncoder(com.google.zxing.common.reedsolomon.GenericGF.QR_CODE_FIELD_256).encode(message, 10);
        assertTrue(syndromesAreZero(field, message));
        message[3] ^= 0x5A;
        assertTrue(!syndromesAreZero(field, message));
        for (int a = 1; a < 256; a++) assertEquals(1, field.multiply(a, field.inverse(a)));
    }

    static boolean syndromesAreZero(reedsolomon.GaloisField field, int[] word) {
        reedsolomon.GaloisPolynomial received = new reedsolomon.GaloisPolynomial(field, word);
        for (int i = 0; i < 10; i++) {
            if (received.evaluateAt(field.expTable[i + field.generatorBase]) != 0) return false;
        }
        return true;
    }

    // Leaving a player or another screen of this section lets go of the home key watcher that it registered
    @Test
    public void leavingAPlayerLetsGoOfItsHomeKeyWatcher() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        loginXtream();
        java.io.File video = new java.io.File("stubs/server/sample.mp4").getAbsoluteFile();
        List<Class<? extends Activity>> screens = List.of(com.torrezo.client.Players.ExoM3uMoviesPlayerActivity.class,
                com.torrezo.client.Players.VlcM3uMoviesPlayerActivity.class, com.torrezo.client.Players.VlcNewMoviesPlayer.class,
                com.torrezo.client.Players.ExoTvSeriesPlayerActivity.class, com.torrezo.client.Players.VlcLocalMediaPlayer.class,
                com.torrezo.client.Players.ExoNewMoviesPlayer.class, com.torrezo.client.Players.LocalMediaPlayer.class,
                com.torrezo.client.Players.CatchupNewPlayerActivity.class, com.torrezo.client.Players.VlcTvSeriesPlayerActivity.class,
                com.torrezo.client.Players.ExoNewSeriesPlayer.class, m3u_multiscreen.class, LocalMediaActivity.class,
                com.torrezo.client.Recording.RecordingActivity.class, RadioPlayerActivity.class, NormalRadioPlayerActivity.class,
                OnAirPlayActivity.class, OnAirShareActivity.class, stalker_multiscreen.class);
        for (Class<? extends Activity> screen : screens) {
            if (screen == stalker_multiscreen.class) loginStalker();
            int watchers = Host.homeKeyWatchers();
            android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", android.net.Uri.fromFile(video).toString()).putExtra("orgName", "Holiday").putExtra("type", "localMedia")
                    .putExtra("file_path", video.getPath()).putExtra("seasons_list", new java.util.ArrayList<String>());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
            Host.settle(1000);
            assertEquals(screen.getSimpleName(), watchers + 1, Host.homeKeyWatchers());
            controller.pause().stop().destroy();
            assertEquals(screen.getSimpleName(), watchers, Host.homeKeyWatchers());
        }
    }
}
