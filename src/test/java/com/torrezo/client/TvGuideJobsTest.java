package com.torrezo.client;

import static com.torrezo.client.SeriesJobsTest.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Xtream TV guide where it reads the login: the programme that it plays as it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h2000dp")
public class TvGuideJobsTest {

    @Before
    public void start() {
        prepare();
    }

    // Job 105: the guide opens on the channel's first programme, playing it from the time-shift archive
    @Test
    public void xtreamGuidePlaysTheFirstProgrammeAsItOpens() throws Exception {
        loginXtream();
        TvGuideM3u guide = (TvGuideM3u) Host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), TvGuideM3u.class)
                .putExtra("chid", "1").putExtra("duration", 3).putExtra("chCategory", "News"));
        String timeshift = OtherJobsTest.playing(guide.player);
        assertTrue(timeshift, timeshift.startsWith(Host.xtream + "/timeshift/demo/demo123/") && timeshift.endsWith("/1.ts"));
    }

    // Back in the programme list goes back to the days, as Left does; only Back on the days closes the guide
    @Test
    public void backInTheProgrammesReturnsToTheDays() throws Exception {
        loginXtream();
        TvGuideM3u guide = (TvGuideM3u) Host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), TvGuideM3u.class)
                .putExtra("chid", "1").putExtra("duration", 3).putExtra("chCategory", "News"));
        click(guide, R.id.catchup_program_list, 0);
        Host.key(guide, KeyEvent.KEYCODE_BACK);
        assertFalse(guide.isFinishing());
        assertTrue(guide.dayList.hasFocus());
    }
}
