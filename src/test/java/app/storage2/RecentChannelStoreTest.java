package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentChannelStoreTest {

    @Test
    public void remembersOnlyTheLastPlayedChannelUntilCleared() {
        RecentChannelStore store = new RecentChannelStore(RuntimeEnvironment.getApplication());
        assertNull(store.getLastChannelName());

        store.saveRecent("7", "Sports", "Match TV");
        store.saveRecent("9", "Kid's", "Cartoon 'One'");
        assertEquals("Kid's", store.getLastCategory());
        assertEquals("Kid's", store.getLastPlayed());
        assertEquals("Cartoon 'One'", store.getSavedChannelName());
        assertEquals("9", store.getCategoryId());

        // A new login or a rewritten genre list forgets the last channel.
        store.clearRecent();
        assertNull(store.getLastName());
        assertNull(new RecentChannelStore(RuntimeEnvironment.getApplication()).getChannelName());
    }
}
