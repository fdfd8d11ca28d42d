/*
 * Remembers the single last played live channel, with its category id, category name and channel
 * name, as row pk_id 1 of a SQLite file in the app's files directory. openDatabase keeps one open
 * handle in the database field and creates the table only when the file was absent.
 * saveRecentChannel inserts row 1 the first time and updates it afterwards, choosing by whether
 * getRecentCategoryId finds a value. Each getter reads one column of that row and returns null
 * when the row is missing or the read fails.
 */
package app.db;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class RecentChannelStore {
    public SQLiteDatabase database = null;
    public Context context;

    public RecentChannelStore(Context context) {
        this.context = context;
    }

    public final boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File databaseFile = new File(context.getFilesDir(), PortalUtils.lastPlayerChannelDbName);
        boolean DbCreated = databaseFile.exists();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        if (!DbCreated) {
            database.execSQL("CREATE TABLE recentChannel (pk_id INTEGER  PRIMARY KEY  AUTOINCREMENT  NOT NULL,CATID        \tTEXT, CATNAME        \tTEXT, CHNAME        \tTEXT)");
        }
        if (database != null && database.isOpen()) {
            return true;
        }
        return false;
    }

    public final void saveRecentChannel(String categoryID, String categoryName, String channelName) {
        try {
            if (openDatabase()) {
                // Row 1 exists only after an earlier save, so null leads to an INSERT with an
                // explicit pk_id of 1 and any other value to an UPDATE of that row.
                if (getRecentCategoryId() == null) {
                    // Single quotes are doubled so a name like Kid's TV is stored as written; a
                    // null argument throws here and is caught below, leaving the row unchanged.
                    categoryID = categoryID.replaceAll("'", "''");
                    categoryName = categoryName.replaceAll("'", "''");
                    channelName = channelName.replaceAll("'", "''");
                    database.execSQL("INSERT INTO recentChannel (pk_id, CATID, CATNAME, CHNAME) VALUES(1, '" + categoryID + "','" + categoryName + "','" + channelName + "')");
                    return;
                }
                categoryID = categoryID.replaceAll("'", "''");
                categoryName = categoryName.replaceAll("'", "''");
                channelName = channelName.replaceAll("'", "''");
                database.execSQL("UPDATE recentChannel SET CATID='" + categoryID + "', CATNAME='" + categoryName + "', CHNAME='" + channelName + "' WHERE pk_id=1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getRecentCategoryId() {
        try {
            if (openDatabase()) {
                // pk_id is fixed at 1, so at most one row matches, and moveToNext picks it up if
                // it exists.
                Cursor cursor = database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                if (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("CATID"));
                    cursor.close();
                    return str;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getRecentCategoryName() {
        try {
            if (openDatabase()) {
                Cursor cursor = database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                if (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("CATNAME"));
                    cursor.close();
                    return str;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getRecentChannelName() {
        try {
            if (openDatabase()) {
                Cursor cursor = database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                if (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndex("CHNAME"));
                    cursor.close();
                    return str;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void clearRecentChannel() {
        // Deletes only when row 1 is present; afterwards getRecentCategoryId returns null and the
        // next save inserts again.
        if (openDatabase() && getRecentCategoryId() != null) {
            database.execSQL("DELETE FROM recentChannel WHERE pk_id=1");
        }
    }

    // The live screens read the last played category and channel name under these names.
    public final String getLastCategory() {
        // Returns the stored category name, not the category id.
        return getRecentCategoryName();
    }

    public final String getLastChannelName() {
        return getRecentChannelName();
    }

    public final String get() {
        return getRecentChannelName();
    }
}
