/*
 * Keeps resume positions for played items in a table named recent in a SQLite file under the app's
 * files directory, each row holding a name, a current time and a total time as text. openDatabase
 * reuses one open handle held in the database field and creates the table only when the file was
 * absent. Rows are found by name: addRecent adds a row on every call, updateRecentTime and
 * removeRecent affect every row with that name, and the two time readers fall back to "60000" when
 * no row matches.
 */
package app.db;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public final class RecentPlaybackStore {
    public SQLiteDatabase database = null;
    public Context context;

    public RecentPlaybackStore(Context context) {
        this.context = context;
    }

    public final boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File databaseFile = new File(context.getFilesDir(), PortalUtils.playerDbName);
        boolean DbCreated = databaseFile.exists();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        if (!DbCreated) {
            database.execSQL("CREATE TABLE recent (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,NAME        \tTEXT, TIME        \tTEXT, TOTALTIME        \tTEXT)");
        }
        if (database != null && database.isOpen()) {
            return true;
        }
        return false;
    }

    public final void addRecent(String name, String time, String totalTime) {
        try {
            // No check for an existing name is made, so a second add for the same name leaves two
            // rows; doubling single quotes turns Tom's into 'Tom''s'.
            if (openDatabase()) {
                // times are bound as arguments so they cannot alter the statement
                database.execSQL("INSERT INTO recent (NAME,TIME,TOTALTIME) VALUES('" + name.replaceAll("'", "''") + "',?,?)", new Object[]{time, totalTime});
            }
        } catch (Exception e) {
            // Failures, including a null name, are printed and swallowed.
            e.printStackTrace();
        }
    }

    public final void updateRecentTime(String name, String time) {
        try {
            if (openDatabase()) {
                // Updates every row with this name, and when none exists it changes nothing and
                // raises no error.
                database.execSQL("UPDATE recent SET TIME=? WHERE NAME='" + name.replaceAll("'", "''") + "'", new Object[]{time});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Vector<String> getRecentNames() {
        Vector<String> names = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT NAME FROM recent", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("NAME")));
            }
            cursor.close();
        }
        return names;
    }

    public final void removeRecent(String name) {
        if (openDatabase()) {
            database.execSQL("DELETE FROM recent WHERE NAME='" + name.replaceAll("'", "''") + "'");
        }
    }

    public final String getRecentTime(String name) {
        Cursor cr = null;
        try {
            if (openDatabase()) {
                // Only the name goes into the SQL text; with several rows for one name,
                // moveToFirst takes whichever row the query returns first.
                cr = database.rawQuery("SELECT TIME FROM recent WHERE NAME='" + name.replaceAll("'", "''") + "'", null);
                if (cr != null && cr.getCount() > 0) {
                    cr.moveToFirst();
                    String timeStr = cr.getString(0);
                    cr.close();
                    return timeStr;
                }
            }
        } finally {
            // The finally block closes the cursor on every path, including when the query throws,
            // which this method does not catch.
            if (cr != null) {
                cr.close();
            }
        }
        // The text "60000" is returned when the database does not open or no row has this name.
        return "60000";
    }

    public final String getRecentTotalTime(String name) {
        Cursor cr = null;
        try {
            if (openDatabase()) {
                cr = database.rawQuery("SELECT TOTALTIME FROM recent WHERE NAME='" + name.replaceAll("'", "''") + "'", null);
                if (cr != null && cr.getCount() > 0) {
                    cr.moveToFirst();
                    String totalTimeStr = cr.getString(0);
                    cr.close();
                    return totalTimeStr;
                }
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        // Same fallback as getRecentTime, so an unknown item reports both its time and its total
        // time as "60000".
        return "60000";
    }

    // The players and detail pages store and read the resume position under these names.
    public final void addEntry(String name, String time, String totalTime) {
        addRecent(name, time, totalTime);
    }

    public final void addPosition(String name, String time, String totalTime) {
        addRecent(name, time, totalTime);
    }

    public final void updatePosition(String name, String time) {
        updateRecentTime(name, time);
    }

    public final void removeEntry(String name) {
        removeRecent(name);
    }

    public final Vector<String> getKeys() {
        return getRecentNames();
    }

    public final Vector<String> getRecentKeys() {
        return getRecentNames();
    }

    public final Vector<String> getSavedKeys() {
        return getRecentNames();
    }

    public final String getPosition(String name) {
        return getRecentTime(name);
    }

    public final String getWatchedTime(String name) {
        return getRecentTime(name);
    }

    public final String getDuration(String name) {
        return getRecentTotalTime(name);
    }

    public final String getTotalTime(String name) {
        return getRecentTotalTime(name);
    }

    public final String getLength(String name) {
        return getRecentTotalTime(name);
    }

    public final void deleteEntry(String name) {
        removeRecent(name);
    }
}
