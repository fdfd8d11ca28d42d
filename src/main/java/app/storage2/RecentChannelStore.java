/*
 * Keeps a single "last played" record of category id, category name and channel name in a SQLite
 * file in the app's files directory, always at pk_id 1. openDatabase opens that file on demand and
 * reuses the database field across calls, so every other method calls it first. saveRecent inserts
 * the row the first time and updates it afterwards. Each getter reads one column of that row and
 * returns null when the row is absent or the read fails.
 */
package app.storage2;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class RecentChannelStore {

    public RecentChannelStore(Context context) {
        // Starting from null makes the first openDatabase call open or create the file.
        database = null;
        this.context = context;
    }

    public final void clearRecent() {
        String s;
        // The row is deleted only when getCategoryId finds one. Unlike the other methods, this one
        // has no catch, so SQL errors reach the caller.
        if (openDatabase()) {
            s = getCategoryId();
            if (s != null) {
                database.execSQL("DELETE FROM recentChannel WHERE pk_id=1");
                return;
            }
        }
     }

    public final String getCategoryId() {
        String s;
        Cursor cursor;
        try {
            if (openDatabase()) {
                final String SQL = "SELECT * FROM main.recentChannel WHERE pk_id=1";
                cursor = database.rawQuery(SQL, null);
                s = null;
                // On a fresh cursor, moveToNext moves to the first row; it returns false when row
                // 1 is absent, leaving the result null.
                if (cursor.moveToNext()) {
                    s = cursor.getString(cursor.getColumnIndex("CATID"));
                }
                cursor.close();
                return s;
            }

        } catch (Exception ex ) {
            ex.printStackTrace();
        }
        return null;
    }

    public final String getCategoryName() {
        String s;
        Cursor cursor;
        try {
            if (openDatabase()) {
                cursor = database.rawQuery(
                    "SELECT * FROM main.recentChannel WHERE pk_id=1",
                    null);
                s = null;
                if (cursor.moveToNext())
                    s = cursor.getString(cursor.getColumnIndex("CATNAME"));
                cursor.close();
                return s;
            }
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return null;
    }

    public final String getChannelName() {
        String s = null;
        try {
            if (openDatabase()) {
                Cursor cursor = database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                if ( cursor.moveToNext() ) {
                    s = cursor.getString(cursor.getColumnIndex("CHNAME"));
                }
                cursor.close();
            }
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * The file is checked before openOrCreateDatabase because that call creates the file, and
     * after it the check would always report that the file exists. The table is created only when
     * the file is new.
     */
    public final boolean openDatabase() {
        boolean dbExists;
        File dbFile;

        if ( database == null || !database.isOpen() ) {
            dbFile = new File(context.getFilesDir(), PortalUtils.lastChannelDbName);
            dbExists = dbFile.exists();

            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            if ( !dbExists ) {
                database.execSQL("CREATE TABLE recentChannel (pk_id INTEGER  PRIMARY KEY  AUTOINCREMENT  NOT NULL,CATID        \tTEXT, CATNAME        \tTEXT, CHNAME        \tTEXT)");
            }
        }

        // True only when a database is held and still open; callers skip their work otherwise.
        return database != null && database.isOpen();
    }

    public final void saveRecent(String categoryId, String categoryName, String channelName) {

        try {
            if ( openDatabase() ) {
                // A null category id means no row exists yet, so the row is inserted with pk_id
                // fixed at 1. Otherwise the same row is updated, so there is never more than one
                // row.
                if ( getCategoryId() == null ) {
                    // Single quotes are doubled so the values stay inside the SQL string literals;
                    // "Rock 'n' Roll" becomes "Rock ''n'' Roll". A null argument throws here, and
                    // the error is printed by the catch below.
                    categoryId = categoryId.replaceAll("'", "''");
                    categoryName = categoryName.replaceAll("'", "''");
                    channelName = channelName.replaceAll("'", "''");
                    final String INSERT = "INSERT INTO recentChannel (pk_id, CATID, CATNAME, CHNAME) VALUES(1, '" + categoryId + "','" + categoryName + "','" + channelName + "')";
                    database.execSQL(INSERT);
                } else {
                    categoryId = categoryId.replaceAll("'", "''");
                    categoryName = categoryName.replaceAll("'", "''");
                    channelName = channelName.replaceAll("'", "''");
                    final String UPDATE = "UPDATE recentChannel SET CATID='" + categoryId + "', CATNAME='" + categoryName + "', CHNAME='" + channelName + "' WHERE pk_id=1";
                    database.execSQL(UPDATE);
                }
            }
        } catch ( Exception ex) {
            ex.printStackTrace();
        }
     }

    /**
     * Shared by all methods; database stays open between calls once openDatabase has succeeded.
     */
    public Context context;
    public SQLiteDatabase database;
    // The live screens read the last played category and channel name under these names.

    public final String getLastCategory() {
        return getCategoryName();
    }

    /**
     * Returns CATNAME through getCategoryName, as getLastCategory and getLastPlayed do; only the
     * last two methods read CHNAME.
     */
    public final String getLastName() {
        return getCategoryName();
    }

    public final String getLastPlayed() {
        return getCategoryName();
    }

    public final String getLastChannelName() {
        return getChannelName();
    }

    public final String getSavedChannelName() {
        return getChannelName();
    }
}
