package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import app.login.M3uLoginHelper;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The VLC live player on an Xtream login, where it reads the login: a recording scheduled from it. */
@RunWith(RobolectricTestRunner.class)
public class VlcLivePlayerJobsTest {

    @Before
    public void servers() {
        SeriesJobsTest.prepare();
        PortalUtils.isEnabled = false;
    }

    // Jobs 75 and 77: RECORD in the VLC player opens the schedule panel; a start and end time schedule
    // the recording of the channel's stream on the Xtream server
    @Test
    public void aRecordingScheduledFromTheVlcPlayer() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "Demo Xtream", false);
        Host.settle(3000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveChannels channel = LiveChannels.FROMJson(new org.json.JSONObject(
                "{\"num\":\"1\",\"name\":\"Harbour News\",\"stream_id\":\"1\",\"stream_icon\":\"" + Host.xtream + "/images/channel_1.png\",\"category_id\":\"1\",\"tv_archive\":\"1\",\"epg_channel_id\":\"harbour\",\"tv_archive_duration\":\"3\"}"));
        VlcLiveChannelsPlayer player = (VlcLiveChannelsPlayer) Host.launch(new Intent(RuntimeEnvironment.getApplication(), VlcLiveChannelsPlayer.class)
                .putExtra("selectedChannel", channel).putExtra("selectedCategory", new com.torrezo.client.Models.M3u.LiveCategory("News")));
        player.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_RECORD));
        Calendar[] times = RecordingJobsTest.window();
        Calendar start = times[0], end = times[1];
        int[] values = {start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)};
        EditText[] fields = {player.startHoursInput, player.startMinsInput, player.endHoursInput, player.endMinsInput};
        for (int i = 0; i < 4; i++) {
            fields[i].requestFocus();
            fields[i].setText(String.format("%02d", values[i]));
        }
        player.scheduleButton.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no recording scheduled: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(RecordingJobsTest.minutes(start, end), intent.getLongExtra("minutes", 0));
        assertTrue(intent.getStringExtra("cmd"), intent.getStringExtra("cmd").startsWith("-i " + Host.xtream + "/")
                && intent.getStringExtra("cmd").contains("/live/demo/demo123/1.m3u8 -codec copy file:"));
    }

    // The schedule panel opens with the start hour empty: Schedule pressed at once asks for a correct time
    @Test
    public void scheduleWithTheStartHourLeftEmptyAsksForATime() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        M3uLoginHelper.loginM3u(settings, Host.xtream + "/", "demo", "demo123", "Demo Xtream", false);
        Host.settle(3000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveChannels channel = LiveChannels.FROMJson(new org.json.JSONObject(
                "{\"num\":\"1\",\"name\":\"Harbour News\",\"stream_id\":\"1\",\"stream_icon\":\"" + Host.xtream + "/images/channel_1.png\",\"category_id\":\"1\",\"tv_archive\":\"1\",\"epg_channel_id\":\"harbour\",\"tv_archive_duration\":\"3\"}"));
        VlcLiveChannelsPlayer player = (VlcLiveChannelsPlayer) Host.launch(new Intent(RuntimeEnvironment.getApplication(), VlcLiveChannelsPlayer.class)
                .putExtra("selectedChannel", channel).putExtra("selectedCategory", new com.torrezo.client.Models.M3u.LiveCategory("News")));
        player.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_RECORD));
        assertEquals("", player.startHoursInput.getText().toString());
        player.scheduleButton.performClick();
        assertEquals("Please Select Correct Time.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
