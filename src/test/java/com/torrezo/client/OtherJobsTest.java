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
}
