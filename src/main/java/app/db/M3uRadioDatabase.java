/*
 * Keeps favourite M3U radio stations, one SQLite table per playlist name, each row holding a
 * stream id, a number and a name. Tables are not made in onCreate: every public operation maps the
 * playlist name through tableName and calls ensureTable, which creates the table on first use,
 * before it reads or writes. Each operation opens the database, runs its statement and closes it.
 * addChannel inserts without checking, so containsChannel is the way to avoid a second row for the
 * same stream id.
 */
package app.db;

import app.util.ErrorLogger;
import app.util.ViewHelpers;
import app.log.AppHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.RadioChannels;

import java.util.Vector;

public final class M3uRadioDatabase extends SQLiteOpenHelper {

    public M3uRadioDatabase(Context context) {
        super(context, "FavM3uRadioDB1122", null, 2);
    }

    /**
     * Left empty because tables are created per playlist by ensureTable, and onUpgrade below
     * likewise drops nothing when the version changes.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public final void ensureTable(String tableName) {

        SQLiteDatabase db = getReadableDatabase(); // Note: might not be read-only
        // Looks up the exact, unquoted name in sqlite_master; inside this class the name passed in
        // is already the result of tableName.
        Cursor c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        boolean tableExists = false;

        if (c != null) {
            int count = c.getCount();   // <-- capture count BEFORE close
            c.close();                  // <-- now safe to close
            tableExists = (count > 0);
        }

        if (!tableExists) {
            db = getWritableDatabase();
            // The new table has an autoincrement id and three TEXT columns, chId, chNumber and
            // chName, which the other methods read by name.
            StringBuilder CREATE_LOGIN_TABLE = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoteIdentifier(tableName), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            CREATE_LOGIN_TABLE.append("chId").append(" TEXT, ").append("chNumber").append(" TEXT, ").append("chName").append(" TEXT)");
            db.execSQL(CREATE_LOGIN_TABLE.toString());
            db.close();
        }
    }

    /**
     * Strips -,.:/+_'@ from the playlist name and prefixes m3u_, so "My-List.m3u" becomes
     * "m3u_MyListm3u"; the prefix's underscore survives because it is added after stripping.
     */
    public static String tableName(String tableName) {
        return AppHelpers.newBuilder("m3u_").append(tableName.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public final Vector<RadioChannels> getChannels(String tableName) {
        String Fm = tableName(tableName);
        ensureTable(Fm);
        Vector<RadioChannels> arrayChannels = new Vector<>();
        SQLiteDatabase db = getReadableDatabase();
        String SELECT_LOGIN_TABLE = ErrorLogger.buildSelect(arrayChannels, "SELECT * FROM ", quoteIdentifier(Fm));
        Cursor c = db.rawQuery(SELECT_LOGIN_TABLE, new String[0]);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Each row becomes a RadioChannels with streamId, num and name filled from
                    // chId, chNumber and chName; an empty table gives an empty Vector.
                    RadioChannels channelInfo = new RadioChannels();
                    channelInfo.streamId = c.getString(c.getColumnIndex("chId"));
                    channelInfo.num = c.getString(c.getColumnIndex("chNumber"));
                    channelInfo.name = c.getString(c.getColumnIndex("chName"));
                    arrayChannels.add(channelInfo);
                } while (c.moveToNext());
            }
            c.close();
        }

        c.close();
        db.close();
        return arrayChannels;
    }


    public final void addChannel(RadioChannels rc, String tableName) {
        String Fm = tableName(tableName);
        ensureTable(Fm);
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("chId", rc.getStreamId());
        values.put("chNumber", rc.getNum());
        values.put("chName", rc.getName());


        // insert returns -1 on failure instead of throwing, and that result is not checked.
        db.insert(quoteIdentifier(Fm), null, values);
        db.close();
    }


    public final boolean containsChannel(String streamId, String tableName) {
        boolean found = false;
        String Fm = tableName(tableName);
        ensureTable(Fm);
        SQLiteDatabase db = getReadableDatabase();

        String SELECT_LOGIN_TABLE = ViewHelpers.concat2("SELECT * FROM ", quoteIdentifier(Fm));
        Cursor c = db.rawQuery(SELECT_LOGIN_TABLE, new String[0]);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Compares stream ids as exact strings and stops at the first match; a null
                    // streamId never matches, so the result stays false.
                    if (streamId != null && streamId.equals(c.getString(c.getColumnIndex("chId")))) {
                        found = true;
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        c.close();
        db.close();
        return found;
    }


    public final void removeChannel(RadioChannels rc, String tableName) {
        String Fm = tableName(tableName);
        ensureTable(Fm);
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose chId equals the station's stream id as turned into text by
        // String.valueOf.
        db.delete(quoteIdentifier(Fm), "chId = ?", new String[]{String.valueOf(rc.getStreamId())});
        db.close();
    }

    // The radio screens keep M3U favourite stations under these names.
    public final void addFavorite(RadioChannels rc, String tableName) {
        addChannel(rc, tableName);
    }

    public final void removeFavorite(RadioChannels rc, String tableName) {
        removeChannel(rc, tableName);
    }

    public final boolean isFavorite(String streamId, String tableName) {
        return containsChannel(streamId, tableName);
    }

    public final Vector<RadioChannels> getFavorites(String tableName) {
        return getChannels(tableName);
    }
}
