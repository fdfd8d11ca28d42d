/*
 * Keeps lists of text values in a SQLite database named "categories" that has three fixed tables
 * (cattable, movietable, seriestable), each holding one tvcategory column. Every method takes a
 * table name from the caller, strips the characters - , . : / + _ ' @ from it, and double-quotes
 * it before it reaches SQL. Each call opens the database, runs one insert, delete or select, and
 * closes it again, so no connection is held between calls.
 */
package app.storage2;

import app.util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public final class CategoryDatabase extends SQLiteOpenHelper {

    /**
     * Replaced by a new Vector on every getCategories call, so it holds only the rows from the
     * most recent read.
     */
    public Vector<String> categories = new Vector<String>();

    public CategoryDatabase(Context context) {
        super(context, "categories", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All three tables have the same shape, so any of them can be passed by name to the
        // methods below.
        sqLiteDatabase.execSQL("CREATE TABLE cattable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE movietable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE seriestable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int j) {
        // Any version change drops all three tables and recreates them empty, so stored values do
        // not survive an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cattable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS movietable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS seriestable");
        onCreate(sqLiteDatabase);
    }

    public final void addCategory(String s, String s1) {
        // Removes punctuation from the table name, so "movie_table" becomes "movietable" and still
        // matches a created table.
        s1 = s1.replaceAll("[-,.:/+_'@]", "");
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tvcategory", s);
        // No table existence check is made here; for an unknown name, SQLiteDatabase.insert
        // catches the SQL error and returns -1, so the value is not stored.
        sqLiteDatabase.insert(quoteIdentifier(s1), null, contentValues);
        sqLiteDatabase.close();
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any quote inside it, so SQLite reads it as a
        // single identifier; a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public final void deleteCategory(String s, String s1) {
        s1 = s1.replaceAll("[-,.:/+_'@]", "");
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Deletes every row whose tvcategory equals s, so duplicate values are all removed
        // together.
        sqLiteDatabase.delete(quoteIdentifier(s1), "tvcategory = ?", new String[]{String.valueOf(s)});
        sqLiteDatabase.close();
    }

    public final void clearTable(String s0) {
        try {
            s0 = s0.replaceAll("[-,.:/+_'@]", "");
            SQLiteDatabase sqLiteDatabase1 = getWritableDatabase();
            // Empties the table but keeps it; any SQL error, such as an unknown table, is printed
            // and swallowed.
            sqLiteDatabase1.execSQL( "delete from " + quoteIdentifier(s0));
            sqLiteDatabase1.close();
        }catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }


    public final Vector<String> getCategories(String s) {
        // Rows are read into a new Vector, which is stored in the categories field and returned.
        // Each call therefore holds only the rows of the table it reads.
        final Vector<String> s1 = categories = new Vector<String>();
        s = s.replaceAll("[-,.:/+_'@]", "");

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
            ErrorLogger.logQuery(s1, "SELECT * FROM ", quoteIdentifier(s)),
            new String[0]);

        if (cursor != null) {
            if ( cursor.moveToFirst()) {
                do {
                    // The column is looked up by name, and values are added in cursor order, one
                    // entry per row, duplicates included.
                    String s2 = cursor.getString(cursor.getColumnIndex("tvcategory"));
                    s1.add(s2);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        cursor.close();
        sqLiteDatabase.close();
        return s1;
    }

    // The settings and genre screens read and delete these rows under other names.
    public final Vector<String> getKeys(String s) {
        return getCategories(s);
    }

    public final Vector<String> getEntries(String s) {
        return getCategories(s);
    }

    public final Vector<String> getTableValues(String s) {
        return getCategories(s);
    }

    public final void deleteKey(String s, String s1) {
        deleteCategory(s, s1);
    }
}
