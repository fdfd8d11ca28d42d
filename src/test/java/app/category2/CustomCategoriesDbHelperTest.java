package app.category2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrezo.client.Models.CustomCategories;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCategoriesDbHelperTest {

    @Test
    public void storesFindsAndDeletesACustomCategoryPerTypePortalAndUser() {
        CustomCategoriesDbHelper db = new CustomCategoriesDbHelper(RuntimeEnvironment.getApplication());
        // The add-category dialog checks for the name first, then stores it.
        assertFalse(db.categoryExists("My Sports", "Live", "Stalker", "user1"));
        assertTrue(db.addCategory("My Sports", "Live", "Stalker", "user1"));
        assertTrue(db.insertCategory("My Films", "VOD", "Stalker", "user1"));
        assertTrue(db.insertCategory("Kids", "Live", "Stalker", "user1"));
        assertTrue(db.categoryExists("My Sports", "Live", "Stalker", "user1"));

        assertEquals(Arrays.asList("My Sports", "Kids"), db.getCategoryNames("Live", "Stalker", "user1"));
        assertEquals(Arrays.asList("My Sports", "Kids"), db.getHiddenCategories("Live", "Stalker", "user1"));
        assertTrue(db.getCategoryNames("Live", "Stalker", "user2").isEmpty());
        assertEquals("My Films", db.getCustomCategories("VOD", "Stalker", "user1").get(0).getCat_name());

        // Deleting goes by the id of the row found by name.
        ArrayList<CustomCategories> found = db.getCategoriesByName("My Sports", "Live", "Stalker", "user1");
        assertEquals(1, found.size());
        db.deleteCategory(String.valueOf(found.get(0).getId()));
        assertEquals(Arrays.asList("Kids"), db.getSkippedCategoryNames("Live", "Stalker", "user1"));
        assertFalse(db.categoryExists("My Sports", "Live", "Stalker", "user1"));
    }
}
