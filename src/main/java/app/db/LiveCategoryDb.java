/*
 * Keeps live category names per playlist in SQLite, with one table for each playlist. Each read,
 * insert, delete or clear method turns the playlist into a table name with tableName and calls
 * ensureTable. It then opens the database, runs one statement and closes it again. The database
 * file starts with no tables, and a playlist's table appears the first time that playlist is used.
 * The alias methods at the end only forward to the core read, insert and clear methods.
 */
package app.db;

import app.util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.LiveCategory;

import java.util.Vector;

public final class LiveCategoryDb extends SQLiteOpenHelper {

    // Table name for a playlist, with punctuation stripped.
    public static String tableName(String playlist) {
        // Only the listed characters are removed, so spaces and other symbols survive, and callers
        // quote the result before using it in SQL. For example, "my-list.tv" strips to "mylisttv",
        // which is appended after the "m3u_" prefix. Playlists that differ only in stripped
        // characters, such as "a-b" and "ab", share one table.
        return AppHelpers.newBuilder("m3u_").append(playlist.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    // Table name as an SQL identifier, for names with spaces, brackets or quotes.
    private static String quoted(String table) {
        // The name is wrapped in double quotes and any quote inside it is doubled, so a"b becomes
        // "a""b", which SQLite reads back as the identifier a"b.
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    // Creates the category table if it does not exist yet.
    public final void ensureTable(String table) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The unquoted name is passed as a bound argument, and any returned row counts as the
        // table existing.
        Cursor rawQuery = readableDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(table)});
        boolean exists = false;
        if (rawQuery != null) {
            if (rawQuery.getCount() > 0) {
                exists = true;
            }
            rawQuery.close();
        }
        // This is skipped once the table is found, so repeated calls cost one lookup and never
        // recreate or empty an existing table.
        if (!exists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // This builds CREATE TABLE "name"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            // catName TEXT). catName has no unique or not-null rule.
            StringBuilder newBuilderWithStrings = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoted(table), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            newBuilderWithStrings.append("catName");
            newBuilderWithStrings.append(" TEXT)");
            writableDatabase.execSQL(newBuilderWithStrings.toString());
            writableDatabase.close();
        }
    }

    /**
     * Returns the catName of every row. A playlist seen for the first time gives an empty vector,
     * because ensureTable has just created its table. With no ORDER BY, rows come back in whatever
     * order SQLite scans them.
     */
    public final Vector<String> getCategoryNames(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<String> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            // moveToFirst is false on an empty result, so the loop is skipped. Otherwise each row
            // is read once, and a null catName is added as null.
            if (rawQuery.moveToFirst()) {
                do {
                    vector.add(rawQuery.getString(rawQuery.getColumnIndex("catName")));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    /**
     * Runs the same read as getCategoryNames, but wraps each name in a LiveCategory built from
     * that string alone.
     */
    public final Vector<LiveCategory> getLiveCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<LiveCategory> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    vector.add(new LiveCategory(rawQuery.getString(rawQuery.getColumnIndex("catName"))));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    /**
     * Opens the database file of that name at schema version 1; no table is created here.
     */
    public LiveCategoryDb(Context context) {
        super(context, "RearrangeCatDb1", null, 1);
    }

    /**
     * Removes every row whose catName equals the argument, so duplicates of one name go together.
     * A name that is absent changes nothing.
     */
    public final void deleteCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(quoted(tableName), "catName = ?", new String[]{String.valueOf(categoryName)});
        writableDatabase.close();
    }

    /**
     * Appends one row with the next id. The same name can be stored more than once.
     */
    public final void insertCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("catName", categoryName);
        writableDatabase.insert(quoted(tableName), null, contentValues);
        writableDatabase.close();
    }

    /**
     * Empties the table but keeps it. Under AUTOINCREMENT, later ids continue past the highest one
     * used before.
     */
    public final void clearCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL("delete from " + quoted(tableName));
        writableDatabase.close();
    }

    /**
     * Empty because tables are made per playlist by ensureTable rather than once with the
     * database.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Nothing to migrate while the schema version stays at 1.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The settings screen resets the stored order under these names.
    public final Vector<String> getGroups(String playlist) {
        return getCategoryNames(playlist);
    }

    /**
     * Forwards to insertCategory.
     */
    public final void addGroup(String categoryName, String playlist) {
        insertCategory(categoryName, playlist);
    }

    /**
     * Forwards to clearCategories, which empties the table and keeps it.
     */
    public final void clearGroups(String playlist) {
        clearCategories(playlist);
    }

    public final Vector<String> getCategories(String playlist) {
        return getCategoryNames(playlist);
    }

    public final void addCategory(String categoryName, String playlist) {
        insertCategory(categoryName, playlist);
    }
}
