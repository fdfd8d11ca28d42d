/*
 * Keeps plain lists of category strings in three SQLite tables of one helper-managed database,
 * each row holding a single tvcategory text. Every public method takes a caller table name, strips
 * the characters -,.:/+_'@ from it and double-quotes the result, so a name like "movie_ptable"
 * reduces to the movieptable that onCreate made. Each operation opens the database, runs one
 * statement and closes it again, and the synchronized methods keep those open-close cycles from
 * overlapping. The alias methods at the end forward to getCategories or removeCategory.
 */
package app.db;

import app.util.ErrorLogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public final class CategoryDatabase extends SQLiteOpenHelper {
    /**
     * getCategories stores a new Vector of the rows it read in this field and returns it.
     */
    public Vector<String> categories = new Vector<>();
    
    /**
     * Wraps the name in double quotes and doubles any inner double quote, so a"b becomes "a""b"
     * and is read as one identifier; the stripping done by callers leaves double quotes in place,
     * so this step keeps them inside the name.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
    
    public final synchronized void clearTable(String tableName) {
        try {
            // Errors, such as a name that reduces to a table that does not exist, are printed and
            // swallowed, so the caller gets no signal that nothing was cleared.
            String Prefs = tableName.replaceAll("[-,.:/+_'@]", "");
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + quoteIdentifier(Prefs));
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public CategoryDatabase(Context context) {
        // Version 1; raising it makes the helper call onUpgrade, which drops all three tables
        // together with their rows.
        super(context, "playercategories", null, 1);
    }
    
    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE catptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        database.execSQL("CREATE TABLE movieptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        database.execSQL("CREATE TABLE seriesptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS catptable");
        database.execSQL("DROP TABLE IF EXISTS movieptable");
        database.execSQL("DROP TABLE IF EXISTS seriesptable");
        onCreate(database);
    }
    
    // The group rows read through one helper while a background task of theirs writes: one call at a time, as each closes the database.
    public final synchronized Vector<String> getCategories(String tableName) {
        String Fm = tableName.replaceAll("[-,.:/+_'@]", "");
        categories = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        
        String before = "SELECT * FROM ";
        String after = quoteIdentifier(Fm);
        
        String SELECT_LOGIN_TABLE = ErrorLogger.buildSelect(categories, before, after);
        Cursor query = readableDatabase.rawQuery(SELECT_LOGIN_TABLE, new String[0]);
        if (query != null) {
            if (query.moveToFirst()) {
                do {
                    // Rows are added in cursor order; an empty table yields an empty list, and
                    // that same list is also left in the categories field.
                    categories.add(query.getString(query.getColumnIndex("tvcategory")));
                } while (query.moveToNext());
            }
            
            query.close();
        }
        
        query.close();
        
        readableDatabase.close();
        return categories;
    }
    
    public final synchronized void removeCategory(String category, String tableName) {
        String Fm = tableName.replaceAll("[-,.:/+_'@]", "");
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Removes every row with exactly this text, so duplicates go together; String.valueOf
        // turns a null category into the text "null".
        writableDatabase.delete(quoteIdentifier(Fm), "tvcategory = ?", new String[]{String.valueOf(category)});
        writableDatabase.close();
    }
    
    public final synchronized void addCategory(String category, String tableName) {
        String Fm = tableName.replaceAll("[-,.:/+_'@]", "");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tvcategory", category);
        // No duplicate check is made, and insert reports a failure such as a missing table by
        // returning -1, which is not looked at here.
        db.insert(quoteIdentifier(Fm), null, contentValues);
        db.close();
    }

    // The settings and series screens read and delete these rows under other names.
    public final Vector<String> getKeys(String tableName) {
        return getCategories(tableName);
    }

    public final Vector<String> getAll(String tableName) {
        return getCategories(tableName);
    }

    public final Vector<String> getTableEntries(String tableName) {
        return getCategories(tableName);
    }

    public final void deleteKey(String category, String tableName) {
        removeCategory(category, tableName);
    }

    public final Vector<String> getEntries(String tableName) {
        return getCategories(tableName);
    }
}
