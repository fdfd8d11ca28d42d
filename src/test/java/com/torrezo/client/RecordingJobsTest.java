package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.settings.PortalUtils;

import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.Recording.RecordingActivity;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Section E of the jobs: recording a live channel (now, or scheduled by start and end time), stopping
 * it, and the recordings page. FFmpegKit's stand-in copies the channel's HLS stream into the file.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings");

    @Before
    public void servers() {
        Host.startServers();
        PortalUtils.isEnabled = false;
    }

    /**
     * A recording lasts until the playing programme ends and is refused with less than a minute left; the stand-ins'
     * programmes end on the hour: a test that starts in an hour's last two minutes waits for the next programme.
     */
    static void awayFromTheEndOfTheProgramme() throws InterruptedException {
        long left = 3600 - System.currentTimeMillis() / 1000 % 3600;
        if (left < 120) {
            Thread.sleep((left + 1) * 1000);
        }
    }

    /** Logs in to the stand-in's Xtream demo account (2 connections) and opens its live TV (Premium style). */
    private ModernLiveTvActivity liveTv() throws Exception {
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putString("live_tv_style", "Premium").commit();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "Demo Xtream", false);
        Host.settle(3000);
        return (ModernLiveTvActivity) Host.launch(shadowOf(app).getNextStartedActivity());
    }

    static KeyEvent recordKey(int action, boolean longPress) {
        return new KeyEvent(0, 0, action, KeyEvent.KEYCODE_MEDIA_RECORD, longPress ? 1 : 0, 0, 0, 0,
                longPress ? KeyEvent.FLAG_LONG_PRESS : 0);
    }

    /** Runs the service that the screen asked for, as the system would. */
    private static ServiceController<RecordingService> run(Intent intent) {
        assertNotNull("no recording service started", intent);
        // Robolectric's getExternalStoragePublicDirectory makes a folder of whatever path it is given,
        // here the recording's file name; a device makes none.
        output(intent).delete();
        return Robolectric.buildService(RecordingService.class, intent).create().startCommand(0, 1);
    }

    /** The output file: the Stalker screens' file_path, or the end of the command ("-i <stream> -codec copy file:///..."). */
    private static File output(Intent intent) {
        String cmd = intent.getStringExtra("cmd");
        String file = intent.hasExtra("file_path") ? intent.getStringExtra("file_path") : cmd.substring(cmd.lastIndexOf(' ') + 1);
        return new File(Uri.parse(file).getPath());
    }

    /** Waits (in real time: the copy runs on FFmpegKit's thread) until the file has grown past the length. */
    private static void waitForGrowth(File file, long length) throws InterruptedException {
        for (int i = 0; i < 100 && file.length() <= length; i++) {
            Host.settle(100);
            Thread.sleep(100);
        }
    }

    // Jobs 77, 78: a long press of RECORD records the playing channel into the recordings folder
    // until the programme ends; RECORD again stops it.
    @Test
    public void recordTheChannelNowAndStop() throws Exception {
        awayFromTheEndOfTheProgramme();
        ModernLiveTvActivity live = liveTv();
        live.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_DOWN, true));
        live.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_UP, false));
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<RecordingService> service = run(intent);
        Host.settle(1500);
        assertEquals("Recording Started...", ShadowToast.getTextOfLatestToast());
        assertTrue(PortalUtils.isEnabled);
        File file = output(intent);
        assertEquals(folder, file.getParentFile());
        assertTrue(file.getName(), file.getName().startsWith("Harbour News_") && file.getName().endsWith(".mp4"));
        waitForGrowth(file, 0);
        assertTrue("nothing recorded", file.length() > 0);

        live.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_DOWN, false));
        live.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_UP, false));
        assertEquals("Recording Canceled....", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertEquals("Recording Finished...", ShadowToast.getTextOfLatestToast());
        assertFalse(PortalUtils.isEnabled);
        Thread.sleep(500);
        long length = file.length();
        Thread.sleep(3000);
        assertEquals("still recording", length, file.length());
    }

    // Job 77 on a Stalker portal (one connection): the service asks the portal for the channel's link
    // and the recording runs on the recordings page, which shows it until the stream ends.
    @Test
    public void stalkerRecordingRunsOnTheRecordingsPage() throws Exception {
        awayFromTheEndOfTheProgramme();
        app.getSharedPreferences("ONAIR3Preferences", 0).edit().putString("live_tv_style", "Premium").commit();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PortalHelper.loginWithMac(settings, Host.stalker + "/stalker_portal/server/load.php", "00:1A:79:00:00:01", "Demo Stalker", "1234", false);
        Host.settle(3000);
        Activity live = Host.launch(shadowOf(app).getNextStartedActivity());
        live.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_DOWN, true));
        live.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_UP, false));
        Intent intent = shadowOf(app).getNextStartedService();
        File file = output(intent);
        run(intent);
        Host.settle(2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("cmd"), next.getStringExtra("cmd").matches("-i " + Host.stalker + "/play/live\\.php\\?.*stream=1.* -codec copy file:.*"));

        RecordingActivity page = (RecordingActivity) Host.launch(next);
        assertEquals("Harbour News", page.channelNameView.getText().toString());
        waitForGrowth(file, 0);
        for (int i = 0; i < 300 && PortalUtils.isEnabled; i++) {
            Thread.sleep(100);
        }
        Host.settle(500);
        // The portal's stand-in stream is short: the recording ends with it.
        assertEquals("Recording Finished...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.ongoingRecordingsLayout.getVisibility());
        assertEquals(file, page.recordings.get(0));
    }

    // Job 78 on the recordings page (the page that records for one-connection accounts, started by the
    // service with the command): BACK asks, OK stops the recording.
    @Test
    public void backOnTheRecordingsPageStopsTheRecording() throws Exception {
        File file = new File(folder, "Harbour News_15_December_2025_20_00_20_30.mp4");
        Intent intent = new Intent(app, RecordingActivity.class)
                .putExtra("cmd", "-i " + Host.xtream + "//live/demo/demo123/1.m3u8 -codec copy " + Uri.fromFile(file))
                .putExtra("minutes", 30L).putExtra("seconds", 1800L).putExtra("channelName", "Harbour News");
        RecordingActivity page = (RecordingActivity) Host.launch(intent);
        waitForGrowth(file, 0);
        List<String> ongoing = Host.visibleTexts(page.ongoingRecordingsLayout);
        assertEquals("Harbour News", ongoing.get(0));
        assertEquals("30:00", ongoing.get(2));

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.visibleTexts(Host.topDialog().getWindow().getDecorView()).contains(app.getString(R.string.cancel_recording)));
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        for (int i = 0; i < 300 && PortalUtils.isEnabled; i++) {
            Thread.sleep(100);
        }
        Host.settle(500);
        assertFalse(PortalUtils.isEnabled);
        assertEquals(View.GONE, page.ongoingRecordingsLayout.getVisibility());
        long length = file.length();
        Thread.sleep(2500);
        assertEquals("still recording", length, file.length());
        assertEquals(1, page.recordings.size());
    }

    // Job 77: RECORD opens the schedule panel; a start and end time schedule the recording, a wrong or
    // past time is refused.
    @Test
    public void scheduleARecordingByStartAndEndTime() throws Exception {
        ModernLiveTvActivity live = liveTv();
        live.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, recordKey(KeyEvent.ACTION_UP, false));
        Calendar[] times = window();
        Calendar start = times[0], end = times[1], before = times[2];
        EditText[] fields = {live.findViewById(R.id.start_hours), live.findViewById(R.id.start_mins),
                live.findViewById(R.id.end_hours), live.findViewById(R.id.end_mins)};
        int[] wrong = {start.get(Calendar.HOUR_OF_DAY), 75, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)};
        int[] past = {before.get(Calendar.HOUR_OF_DAY), before.get(Calendar.MINUTE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)};
        int[] right = {start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)};
        for (int[] values : new int[][]{wrong, past, right}) {
            for (int i = 0; i < 4; i++) {
                fields[i].requestFocus();
                fields[i].setText(String.format("%02d", values[i]));
            }
            live.findViewById(R.id.schedule_btn).performClick();
            if (values != right) {
                assertEquals(values == wrong ? "Please Select Correct Time." : "Selected Time Should be Equal to or After the Current Time",
                        ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(app).getNextStartedService());
            }
        }
        Intent intent = shadowOf(app).getNextStartedService();
        long delay = intent.getLongExtra("start_minutes", 0);
        assertTrue("starts in " + delay, delay == 1 || delay == 2);
        assertEquals("Recording Scheduled After " + delay + " Minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(minutes(start, end), intent.getLongExtra("minutes", 0));
        assertTrue(intent.getStringExtra("cmd"), intent.getStringExtra("cmd").contains("/live/demo/demo123/1.m3u8 -codec copy file:"));
    }

    /**
     * The times that the fields take, of one day: a start two minutes on, an end 30 minutes later (23:59 at most) and a
     * time five minutes ago (00:00 at the least). Around midnight the test first waits a few minutes.
     */
    static Calendar[] window() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        while (minutes(null, now) >= 23 * 60 + 56 || minutes(null, now) < 1) {
            Thread.sleep(5000);
            now = Calendar.getInstance();
        }
        Calendar start = (Calendar) now.clone(), end = (Calendar) now.clone(), before = (Calendar) now.clone();
        start.add(Calendar.MINUTE, 2);
        end.add(Calendar.MINUTE, Math.min(32, 23 * 60 + 59 - minutes(null, now)));
        before.add(Calendar.MINUTE, -Math.min(5, minutes(null, now)));
        return new Calendar[]{start, end, before};
    }

    /** Minutes from the first time to the second (from midnight without a first). */
    static int minutes(Calendar from, Calendar to) {
        return to.get(Calendar.HOUR_OF_DAY) * 60 + to.get(Calendar.MINUTE) - (from == null ? 0 : from.get(Calendar.HOUR_OF_DAY) * 60 + from.get(Calendar.MINUTE));
    }

    // Job 79: the recordings page lists the .mp4 files, plays one and deletes one after asking.
    @Test
    public void listPlayAndDeleteRecordings() throws Exception {
        folder.mkdirs();
        for (String name : new String[]{"Harbour News_15_December_2025_20_00_21_00.mp4", "Goal TV_16_December_2025_18_30_19_00.mp4", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        RecordingActivity page = (RecordingActivity) Host.launch(new Intent(app, RecordingActivity.class));
        ListView list = page.findViewById(R.id.recording_list);
        assertEquals(2, list.getAdapter().getCount());
        int harbour = page.recordings.get(0).getName().startsWith("Harbour") ? 0 : 1;
        // Robolectric decodes no media: the duration a device would read from the file.
        ShadowMediaMetadataRetriever.addMetadata(page.recordings.get(harbour).getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");
        assertEquals("[Harbour News, 15 December 2025, 20:00 - 21:00, Duration: 1:0:00, 0 MB]",
                Host.visibleTexts(list.getAdapter().getView(harbour, null, list)).toString());

        list.performItemClick(list.getAdapter().getView(harbour, null, list), harbour, harbour);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalMediaPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(folder, "Harbour News_15_December_2025_20_00_21_00.mp4").getPath(), play.getStringExtra("file_path"));
        assertEquals("Harbour News", play.getStringExtra("recording_name"));
        assertEquals("20:00 - 21:00", play.getStringExtra("duration"));
        // The player is prepared with the file (Robolectric decodes no video; these files hold none).
        LocalMediaPlayer player = Robolectric.buildActivity(LocalMediaPlayer.class, play).setup().get();
        assertTrue(Host.visibleTexts(player.getWindow().getDecorView()).containsAll(List.of("Harbour News", "20:00 - 21:00")));
        assertEquals(Uri.fromFile(new File(folder, "Harbour News_15_December_2025_20_00_21_00.mp4")),
                player.player.getCurrentMediaItem().playbackProperties.uri);
        player.finish();

        list.getOnItemLongClickListener().onItemLongClick(list, null, harbour, harbour);
        Host.topDialog().findViewById(R.id.exit_ok_button).performClick();
        Host.settle(500);
        assertFalse(new File(folder, "Harbour News_15_December_2025_20_00_21_00.mp4").exists());
        assertEquals(1, list.getAdapter().getCount());
    }
}
