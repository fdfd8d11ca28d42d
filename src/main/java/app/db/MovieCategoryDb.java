/*
 * Keeps movie category names per playlist in their own SQLite database, one table per playlist.
 * Each read, insert, delete or clear method derives the table name with tableName and runs
 * ensureTable before touching the table. It then opens the database for a single statement and
 * closes it. Tables come into being on first use rather than when the database is created. The
 * short methods at the end are aliases for the core operations.
 */
package app.db;

import app.util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.MovieCategory;

import java.util.Vector;

public final class MovieCategoryDb extends SQLiteOpenHelper {

    // Table name for a playlist, with punctuation stripped.
    public static String tableName(String playlist) {
        // Only the characters in the class are removed, and spaces stay. For example, "Best_Of+TV"
        // strips to "BestOfTV" and follows the "m3u_" prefix. Names that differ only in stripped
        // characters map to the same table.
        return AppHelpers.newBuilder("m3u_").append(playlist.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    private static String quoted(String table) {
        // Produces a double-quoted identifier with inner quotes doubled, so x"y becomes "x""y".
        // Every SQL statement here that names the table uses this form.
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    // Creates the category table if it does not exist yet.
    public final void ensureTable(String table) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // sqlite_master is matched on the raw, unquoted name through a bound argument. A count
        // above zero means the table exists.
        Cursor rawQuery = readableDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(table)});
        boolean exists = false;
        if (rawQuery != null) {
            if (rawQuery.getCount() > 0) {
                exists = true;
            }
            rawQuery.close();
        }
        // Only a missing table is created, so existing rows are never lost by calling this again.
        if (!exists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The schema is an autoincrementing integer id plus a catName TEXT column with no
            // uniqueness rule.
            StringBuilder newBuilderWithStrings = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoted(table), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            newBuilderWithStrings.append("catName");
            newBuilderWithStrings.append(" TEXT)");
            writableDatabase.execSQL(newBuilderWithStrings.toString());
            writableDatabase.close();
        }
    }

    /**
     * Collects catName from every row. A new playlist yields an empty vector. No ORDER BY is
     * given, so the order is whatever SQLite returns.
     */
    public final Vector<String> getCategoryNames(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<String> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // No bind arguments are passed; the table name reaches the SQL only through quoted.
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            // An empty result skips the loop. Otherwise each row is visited once, and a null name
            // is stored as null.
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
     * Performs the same query as getCategoryNames and wraps each name in a new MovieCategory.
     */
    public final Vector<MovieCategory> getMovieCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        Vector<MovieCategory> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.join(vector, "SELECT * FROM ", quoted(tableName)), new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    vector.add(new MovieCategory(rawQuery.getString(rawQuery.getColumnIndex("catName"))));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    public MovieCategoryDb(Context context) {
        // Uses its own database file, separate from the other category stores, at schema version
        // 1.
        super(context, "RearrangeM3uVodCategoryDB1122", null, 1);
    }

    public final void deleteCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Deletes all rows carrying this exact name, duplicates included. An absent name leaves
        // the table unchanged.
        writableDatabase.delete(quoted(tableName), "catName = ?", new String[]{String.valueOf(categoryName)});
        writableDatabase.close();
    }

    public final void insertCategory(String categoryName, String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("catName", categoryName);
        // Each call adds a new row, even when the name is already present.
        writableDatabase.insert(quoted(tableName), null, contentValues);
        writableDatabase.close();
    }

    public final void clearCategories(String playlist) {
        String tableName = tableName(playlist);
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Removes all rows and keeps the table. AUTOINCREMENT ids keep rising after this.
        writableDatabase.execSQL("delete from " + quoted(tableName));
        writableDatabase.close();
    }

    /**
     * Left empty because ensureTable creates tables lazily, per playlist.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * No migration exists for version 1.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The settings screen resets the stored order under these names.
    public final Vector<String> getGroups(String playlist) {
        return getCategoryNames(playlist);
    }

    public final void addGroup(String categoryName, String playlist) {
        // Alias of insertCategory.
        insertCategory(categoryName, playlist);
    }

    public final void clearGroups(String playlist) {
        // Alias of clearCategories.
        clearCategories(playlist);
    }

    public final Vector<String> getCategories(String playlist) {
        return getCategoryNames(playlist);
    }

    public final void addCategory(String categoryName, String playlist) {
        insertCategory(categoryName, playlist);
    }

    public final void removeCategory(String categoryName, String playlist) {
        // Alias of deleteCategory, removing every row with that name.
        deleteCategory(categoryName, playlist);
    }
}
