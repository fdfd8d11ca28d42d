/*
 * Keeps a capped list of played VOD keys in a SQLite file under the app's files directory, in a
 * table whose channel column is UNIQUE. addVodHistory counts the rows first: below the cap read
 * from PortalUtils.pollIntervalSeconds it just inserts, and otherwise it deletes the first row the
 * query returns and then inserts, so the count does not grow past where it stands. openDatabase
 * keeps one open handle in the database field, and getVodHistory reads every stored key.
 */
package app.db;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

public final class VodHistoryStore {
    public SQLiteDatabase database = null;
    public Context context;
    
    public final void addVodHistory(String channel) {
        if (openDatabase()) {
            long count = DatabaseUtils.queryNumEntries(database, "main.vodhistory");
            Log.d("PlayerMoviesSeriesHisto", "addVodHistory: " + count);
            String last = "";
            // With the count equal to the cap, one row is removed and one added, so the table
            // stays at the cap.
            if (count < PortalUtils.pollIntervalSeconds) {
                last = channel.replaceAll("'", "''");
                database.execSQL("INSERT INTO main.vodhistory (channel) VALUES('" + last + "')");
                return;
            } else {
                // find the oldest channel to delete it
                if (openDatabase()) {
                    Cursor cr = database.rawQuery("SELECT channel FROM main.vodhistory", null);
                    if (cr.moveToNext()) {
                        last = cr.getString(cr.getColumnIndex("channel"));
                    }
                    cr.close();
                }
                // If the first row cannot be read, last stays empty and the new channel is not
                // inserted.
                if (last != null && !last.isEmpty()) {
                    // remove oldest channel
                    if (openDatabase()) {
                        last = last.replaceAll("'", "''");
                        database.execSQL("DELETE FROM main.vodhistory WHERE channel='" + last + "'");
                    }
                    // add new channel
                    last = channel.replaceAll("'", "''");
                    // A channel already in the table breaks the UNIQUE rule, and execSQL throws to
                    // the caller.
                    database.execSQL("INSERT INTO main.vodhistory (channel) VALUES('" + last + "')");
                }
            }
        }
    }
    
    public VodHistoryStore(Context context) {
        this.context = context;
    }
    
    public final boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File f;
        boolean exist;
        f = new File(context.getFilesDir(), PortalUtils.vodHistoryDbName);
        exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        // Both tables are created only when the file was absent before opening.
        if (!exist) {
            database.execSQL("CREATE  TABLE main.vodhistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE  TABLE main.serieshistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
        }
        return database != null && database.isOpen();
    }
    
    public final Vector<String> getVodHistory() {
        Vector<String> vodhistory = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.vodhistory", null);
            while (cursor.moveToNext()) {
                vodhistory.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return vodhistory;
    }

    // The movie player keeps its history under these names.
    public final void addToHistory(String channel) {
        addVodHistory(channel);
    }

    public final Vector<String> getHistory() {
        return getVodHistory();
    }
}
