/*
 * Keeps series category names for each playlist in an SQLite table of their own. Each read,
 * insert, delete or clear method maps the playlist to a table name, makes sure that table exists,
 * and opens the database for one statement before closing it. The schema is created lazily per
 * playlist, not in onCreate. The trailing methods forward to the core read, insert and clear
 * operations under other names.
 */
package app.db;

import app.util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.SeriesCategory;

import java.util.Vector;

public final class SeriesCategoryDb extends SQLiteOpenHelper {

    // Table name for a playlist, with punctuation stripped.
    public static String tableName(String playlist) {
        return AppHelpers.newBuilder("m3u_").append(playlist.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    // Table name as an SQL identifier, for names with spaces, brackets or quotes.
    private static String quoted(String table) {
        // Quotes the identifier, with inner double quotes doubled (q"r becomes "q""r"), so spaces
        // and brackets are safe inside SQL text.
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    // Creates the category table if it does not exist yet.
    public final void ensureTable(String table) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The lookup binds the unquoted name against sqlite_master, and any row found means the
        // table is already there.
        Cursor rawQuery = readableDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(table)});
        boolean exists = false;
        if (rawQuery != null) {
            if (rawQuery.getCount() > 0) {
                exists = true;
            }
            rawQuery.close();
        }
        // Creation is skipped for an existing table, so calling this before every operation keeps
        // stored rows intact.
        if (!exists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The resulting table has an AUTOINCREMENT integer id and a catName TEXT column with
            // no constraints.
            StringBuilder newBuilderWithStrings = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoted(table), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            newBuilderWithStrings.append("catName");
            newBuilderWithStrings.append(" TEXT)");
            writableDatabase.execSQL(newBuilderWithStrings.toString());
            writableDatabase.close();
        }
    }

    /**
     * Returns every stored catName, or an empty vector right after ensureTable has created the
     * table. The SELECT has no ORDER BY.
     */
    public final Vector<String> getCategoryNames(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<String> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            // An empty result skips the loop. Otherwise every row adds its name, null included.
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
     * Runs the same read as getCategoryNames but builds a SeriesCategory from each name.
     */
    public final Vector<SeriesCategory> getSeriesCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<SeriesCategory> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    vector.add(new SeriesCategory(rawQuery.getString(rawQuery.getColumnIndex("catName"))));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    public SeriesCategoryDb(Context context) {
        // Database file for series categories, opened at schema version 1.
        super(context, "RearrangeM3uSeriesCategoryDB1122", null, 1);
    }

    public final void deleteCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Every row with exactly this catName is removed. An unmatched name deletes nothing.
        writableDatabase.delete(quoted(tableName), "catName = ?", new String[]{String.valueOf(categoryName)});
        writableDatabase.close();
    }

    public final void insertCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("catName", categoryName);
        // Appends a row without checking for an existing copy of the name.
        writableDatabase.insert(quoted(tableName), null, contentValues);
        writableDatabase.close();
    }

    public final void clearCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Clears all rows but leaves the table in place. New ids continue after the old highest
        // id.
        writableDatabase.execSQL("delete from " + quoted(tableName));
        writableDatabase.close();
    }

    /**
     * Empty because tables are made per playlist by ensureTable.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Version 1 has nothing to migrate.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The settings screen resets the stored order under these names.
    public final Vector<String> getGroups(String playlist) {
        return getCategoryNames(playlist);
    }

    public final void addGroup(String categoryName, String playlist) {
        // Forwards to insertCategory.
        insertCategory(categoryName, playlist);
    }

    public final void clearGroups(String playlist) {
        // Forwards to clearCategories.
        clearCategories(playlist);
    }

    public final Vector<String> getCategories(String playlist) {
        return getCategoryNames(playlist);
    }

    public final void addCategory(String categoryName, String playlist) {
        insertCategory(categoryName, playlist);
    }
}
