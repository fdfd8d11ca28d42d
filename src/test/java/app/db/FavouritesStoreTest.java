package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesStoreTest {

    @Test
    public void keepsFavouriteChannelKeysUntilRemoved() {
        FavouritesStore store = new FavouritesStore(RuntimeEnvironment.getApplication());
        // The live screens store the portal user followed by the channel name.
        store.addFavourite("user1Al Jazeera's");
        store.add("user1BBC One");
        assertEquals(Arrays.asList("user1Al Jazeera's", "user1BBC One"), store.getFavourites());
        assertEquals(store.getFavourites(), store.getFavorites());

        store.removeFavorite("user1Al Jazeera's");
        assertEquals(Arrays.asList("user1BBC One"), store.getAll());
        store.deleteFavourite("user1BBC One");
        assertTrue(store.getValue().isEmpty());
    }
}
