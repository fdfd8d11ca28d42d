/*
 * Keeps named entries, each with a TIME and a TOTALTIME text value, in one SQLite table in a file
 * under the app's files directory. Every public method first calls openDatabase, which opens the
 * file on first use, creates the recent table if the file was new, and keeps the connection in the
 * shared database field for later calls. Names go into the SQL as quoted literals with each
 * apostrophe doubled, while time values are passed as bound arguments. The alias methods at the
 * end forward to the core methods unchanged.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.settings.PortalUtils;

import java.io.File;
import java.util.Vector;

public final class RecentDatabase {
    public Context context;
    /**
     * Null until the first openDatabase call; nothing in this class closes it, so one connection
     * serves every later call.
     */
    public SQLiteDatabase database = null;

    public RecentDatabase(Context context) {
        this.context = context;
    }

    public final void addRecent(String name, String time, String ttime) {
        try {
            if (openDatabase()) {
                // Doubling apostrophes keeps the name inside its quoted literal: Bob's becomes
                // 'Bob''s', which SQLite reads back as Bob's. A null name throws here, and the
                // catch below swallows it.
                String newname = name.replaceAll("'", "''");

                // No check is made for an existing row with this name, so two calls add two rows;
                // the getters then read whichever row the cursor returns first, while updateTime
                // and removeRecent act on all of them.
                database.execSQL("INSERT INTO recent (NAME,TIME,TOTALTIME) VALUES('" + newname + "',?,?)", new Object[]{time, ttime});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Vector<String> getNames() {
        Vector<String> vector = new Vector<String>();
        if (openDatabase()) {
            // One entry per row, duplicates included; if the database does not open, the vector is
            // empty.
            Cursor c = database.rawQuery("SELECT NAME FROM recent", null);

            while (c.moveToNext()) {
                vector.add(c.getString(c.getColumnIndex("NAME")));
            }
            c.close();
        }
        return vector;
    }

    public final String getTime(String name) {
        Cursor c = null;
        // Returned unchanged when the database does not open or no row matches; getTimeOrZero does
        // the same lookup with "0" as the fallback.
        String time = "60000";
        try {
            if (openDatabase()) {
                String newname = name.replaceAll("'", "''");
                c = database.rawQuery("SELECT TIME FROM recent WHERE NAME='" + newname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    time = c.getString(0);
                    c.close();
                }
            }
        } finally {
            // There is no catch here, so an exception from the query, or from a null name, reaches
            // the caller, unlike in addRecent and updateTime.
            if (c != null)
                c.close();
        }
        return time;
    }

    public final String getTotalTime(String name) {
        Cursor c = null;
        String time = "60000";
        try {
            if (openDatabase()) {
                String newname = name.replaceAll("'", "''");
                c = database.rawQuery("SELECT TOTALTIME FROM recent WHERE NAME='" + newname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    time = c.getString(0);
                    c.close();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return time;
    }

    public final String getTimeOrZero(String name) {
        Cursor c = null;
        String time = "0";
        try {
            if (openDatabase()) {
                String newname = name.replaceAll("'", "''");
                c = database.rawQuery("SELECT TIME FROM recent WHERE NAME='" + newname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    time = c.getString(0);
                    c.close();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return time;
    }

    public final String getTotalTimeOrZero(String name) {
        Cursor c = null;
        String time = "0";
        try {
            if (openDatabase()) {
                String newname = name.replaceAll("'", "''");
                c = database.rawQuery("SELECT TOTALTIME FROM recent WHERE NAME='" + newname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    time = c.getString(0);
                    c.close();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return time;
    }

    public final boolean openDatabase() {
        boolean ret = false;
        // A connection that is still open is reused; a null or closed one is opened again from the
        // file.
        if (database != null && database.isOpen()) {
            ret = true;
        } else {
            File DbName = new File(context.getFilesDir(), PortalUtils.playerDbName);
            // Checked before opening, because openOrCreateDatabase creates a missing file; the
            // table is made only when this was false, so a file that already exists gets no CREATE
            // TABLE.
            boolean exist = DbName.exists();
            database = SQLiteDatabase.openOrCreateDatabase(DbName, null);

            if (!exist) {
                database.execSQL("CREATE TABLE recent (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,NAME        \tTEXT, TIME        \tTEXT, TOTALTIME        \tTEXT)");
            }

            ret = database != null && database.isOpen();
        }
        return ret;
    }

    public final void removeRecent(String name) {
        if (openDatabase()) {
            String newname = name.replaceAll("'", "''");
            // Deletes every row with this name; it has no try, so errors reach the caller.
            database.execSQL("DELETE FROM recent WHERE NAME='" + newname + "'");
        }
    }

    public final void updateTime(String name, String time) {
        try {
            if (openDatabase()) {
                String newname = name.replaceAll("'", "''");
                // Changes TIME only, on every row with this name, and leaves TOTALTIME as it was;
                // if no row matches, nothing is written and nothing is reported.
                database.execSQL("UPDATE recent SET TIME=? WHERE NAME='" + newname + "'", new Object[]{time});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The series player stores the resume position under these names.
    public final void addPosition(String name, String time, String ttime) {
        addRecent(name, time, ttime);
    }

    public final void updatePosition(String name, String time) {
        updateTime(name, time);
    }

    public final Vector<String> getKeys() {
        return getNames();
    }

    public final String getPosition(String name) {
        // Falls back to "60000", not "0", when no row exists.
        return getTime(name);
    }

    public final Vector<String> keys() {
        return getNames();
    }

    public final String getDuration(String name) {
        return getTotalTime(name);
    }

    public final void remove(String name) {
        removeRecent(name);
    }
}
