package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Vector;

/**
 * Keeps the user's order of a Stalker portal's movie genres, one table per portal key in the
 * RearrangeStalkerVodCategoryDB database; the rows are read back in the order they were stored.
 * The live and series helpers (CategoryStore2, CategoryStore) build the same table names in other
 * database files.
 */
public final class CategoryStore3 extends SQLiteOpenHelper {

    public CategoryStore3(Context context) {
        super(context, "RearrangeStalkerVodCategoryDB", null, 1);
    }

    // Table name for a portal key, with punctuation stripped: "My Portal" gives "stalker_My Portal".
    public static String tableName(String key) {
        return "stalker_" + key.replaceAll("[-,.:/+_'@]", "");
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // Creates the genre table if it does not exist yet.
    public final void ensureTable(String table) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{table});
        boolean exists = false;
        if (rawQuery != null) {
            exists = rawQuery.getCount() > 0;
            rawQuery.close();
        }
        if (!exists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.execSQL("CREATE TABLE " + quoteIdentifier(table) + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, catName TEXT)");
            writableDatabase.close();
        }
    }

    public final Vector<String> getCategories(String key) {
        String table = tableName(key);
        ensureTable(table);
        Vector<String> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT catName FROM " + quoteIdentifier(table) + " ORDER BY id", new String[0]);
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                vector.add(rawQuery.getString(0));
            }
            rawQuery.close();
        }
        readableDatabase.close();
        return vector;
    }

    public final Vector<GenresJ> getGenres(String key) {
        Vector<GenresJ> vector = new Vector<>();
        for (String name : getCategories(key)) {
            vector.add(new GenresJ(name));
        }
        return vector;
    }

    // Duplicates are allowed; each insert adds a row at the end of the order.
    public final void insertCategory(String categoryName, String key) {
        String table = tableName(key);
        ensureTable(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("catName", categoryName);
        writableDatabase.insert(quoteIdentifier(table), null, contentValues);
        writableDatabase.close();
    }

    // Removes every row holding that name.
    public final void deleteCategory(String categoryName, String key) {
        String table = tableName(key);
        ensureTable(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(quoteIdentifier(table), "catName = ?", new String[]{String.valueOf(categoryName)});
        writableDatabase.close();
    }

    // Empties the portal's table; the table itself stays.
    public final void clearCategories(String key) {
        String table = tableName(key);
        ensureTable(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(quoteIdentifier(table), null, null);
        writableDatabase.close();
    }

    // The screens and settings name the same three reads, writes and deletes differently.
    public final Vector<String> getCategoryNames(String key) {
        return getCategories(key);
    }

    public final Vector<String> getGroups(String key) {
        return getCategories(key);
    }

    public final void addCategory(String categoryName, String key) {
        insertCategory(categoryName, key);
    }

    public final void saveCategory(String categoryName, String key) {
        insertCategory(categoryName, key);
    }

    public final Vector<String> getNames(String key) {
        return getCategories(key);
    }

    public final void addName(String categoryName, String key) {
        insertCategory(categoryName, key);
    }

    public final void removeName(String categoryName, String key) {
        deleteCategory(categoryName, key);
    }

    public final void clearNames(String key) {
        clearCategories(key);
    }

    public final void addGroup(String categoryName, String key) {
        insertCategory(categoryName, key);
    }

    public final void removeCategory(String categoryName, String key) {
        deleteCategory(categoryName, key);
    }

    public final void clearTable(String key) {
        clearCategories(key);
    }

    public final void clearGroups(String key) {
        clearCategories(key);
    }

    /**
     * Version 1 with empty onCreate and onUpgrade, because ensureTable creates tables lazily.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
