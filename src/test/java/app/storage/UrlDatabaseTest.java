package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.torrezo.client.Models.url_data;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlDatabaseTest {

    @Test
    public void savesAPortalAndReadsItBackByColumn() {
        UrlDatabase db = new UrlDatabase(RuntimeEnvironment.getApplication());
        db.insertUrl("00:1A:79:00:00:01", "user", "pass", "http://portal.example/c/", "2026-12-15", "stalker",
                "Home", "AB12", "2", "no");

        ArrayList<url_data> all = db.getAllUrls();
        assertEquals(1, all.size());
        url_data saved = all.get(0);
        assertEquals("00:1A:79:00:00:01", saved.getMac());
        assertEquals("http://portal.example/c/", saved.getUrl());
        assertEquals("stalker", saved.getType());
        assertEquals("2026-12-15", saved.getDate());
        assertTrue(db.hasUrlInPortal("http://portal.example/c/", "Home"));
        assertFalse(db.hasUrlInPortal("http://portal.example/c/", "Other"));

        assertEquals(1, db.updatePortalAndDate("Office", "http://other.example/c/", saved.id, "md5"));
        assertTrue(db.hasPortalName("Office"));
        assertFalse(db.hasPortalName("Home"));
    }
}
