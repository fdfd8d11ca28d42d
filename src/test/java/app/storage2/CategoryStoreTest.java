package app.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryStoreTest {

    @Test
    public void keepsTheRearrangedLiveGenreOrderOfEachPortal() {
        CategoryStore2 store = new CategoryStore2(RuntimeEnvironment.getApplication());
        // The live screen stores the portal's genres in the server's order.
        store.clearCategories("My \"Box\" 1.2");
        for (String name : new String[]{"News", "Sports", "Kids"}) {
            store.insertCategory(name, "My \"Box\" 1.2");
        }
        store.insertCategory("Movies", "Other");
        assertEquals(Arrays.asList("News", "Sports", "Kids"), store.getCategories("My \"Box\" 1.2"));

        // Rearranging rewrites the whole order.
        store.clearCache("My \"Box\" 1.2");
        for (String name : new String[]{"Kids", "News", "Sports"}) {
            store.saveName(name, "My \"Box\" 1.2");
        }
        assertEquals(Arrays.asList("Kids", "News", "Sports"), store.getCategoryNames("My \"Box\" 1.2"));
        assertEquals("Kids", store.loadGenres("My \"Box\" 1.2").get(0).getTitle());

        // A genre the portal no longer sends is deleted; the other portal keeps its own order.
        store.removeCategory("News", "My \"Box\" 1.2");
        assertEquals(Arrays.asList("Kids", "Sports"), store.loadNames("My \"Box\" 1.2"));
        assertEquals(Collections.singletonList("Movies"), store.getCategories("Other"));
    }

    @Test
    public void movieAndSeriesOrdersAreKeptApartAndResetFromSettings() {
        CategoryStore3 movies = new CategoryStore3(RuntimeEnvironment.getApplication());
        CategoryStore series = new CategoryStore(RuntimeEnvironment.getApplication());
        movies.insertCategory("Action", "portal");
        series.saveCategory("Drama", "portal");
        series.addCategory("Comedy", "portal");
        assertEquals(Collections.singletonList("Action"), movies.getCategories("portal"));
        assertEquals("Drama", series.getSeriesCategories("portal").get(0).getTitle());

        // Deleting a custom series group removes only that name.
        series.removeGroup("Drama", "portal");
        assertEquals(Collections.singletonList("Comedy"), series.getOrderedCategories("portal"));

        // The settings reset clears the stored order and stores the portal's groups again.
        movies.clearGroups("portal");
        assertTrue(movies.getGroups("portal").isEmpty());
        movies.addGroup("Horror", "portal");
        movies.addGroup("Action", "portal");
        assertEquals(Arrays.asList("Horror", "Action"), movies.getGroups("portal"));
        assertEquals("Horror", movies.getGenres("portal").get(0).getTitle());
    }
}
