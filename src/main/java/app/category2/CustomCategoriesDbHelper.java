/*
 * Keeps user-made custom categories in their own SQLite database, one row per name, category type,
 * portal type and username, each with an auto-increment id. The insert, exists, find and list
 * methods each build a parameterised query on the shared columns projection, so cursor positions
 * follow that array rather than the CREATE TABLE order. deleteCategory removes a row by its id.
 * The methods after the block comment only forward to these, so any change in behaviour belongs in
 * the underlying methods.
 */
package app.category2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.CustomCategories;

import java.util.ArrayList;

public final class CustomCategoriesDbHelper extends SQLiteOpenHelper {

    /**
     * onCreate and onUpgrade spell these same column names as literals, so renaming a constant
     * here also needs the SQL strings changed.
     */
    public static final String TABLE_NAME = "customcategories";
    public static final String KEY_ID = "id";
    public static final String KEY_CAT_NAME = "cat_name";
    public static final String KEY_CAT_TYPE = "cat_type";
    public static final String KEY_PORTAL_TYPE = "portal_type";
    public static final String KEY_USERNAME = "Username";

    public CustomCategoriesDbHelper(Context context) {
        // Version 1 of the database named here. Raising the number makes SQLiteOpenHelper call
        // onUpgrade on devices that already hold the database.
        super(context, "customCategoriesDB", null, 1);
    }

    /**
     * Every query here uses this projection. getCategories and findCategories read positions 0 to
     * 4 from it, so cat_type is index 2 and portal_type is index 3, even though the table declares
     * portal_type first. Reordering this array changes what those setters receive.
     */
    public String[] columns = new String[] { KEY_ID, KEY_CAT_NAME, KEY_CAT_TYPE, KEY_PORTAL_TYPE ,KEY_USERNAME};
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. No column is UNIQUE, so inserting
        // the same four values twice gives two rows with different ids.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cat_name TEXT,"
                + "portal_type TEXT,"
                + "cat_type TEXT,"
                + "Username TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table, so every saved custom category is lost when the version
        // changes. The schema must stay identical to the one in onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cat_name TEXT,"
                + "portal_type TEXT,"
                + "cat_type TEXT,"
                + "Username TEXT"
                + ")");
    }

    /**
     * Returns true only when a row was written. SQLiteDatabase.insert returns -1 on failure, and
     * any exception while opening or inserting is printed and turned into false. No duplicate
     * check is made here; existsCategory is the lookup for that.
     */
    public boolean insertCategory(String catName, String catType, String portalType, String username) {
        long result ;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_CAT_NAME, catName);
            cv.put(KEY_CAT_TYPE, catType);
            cv.put(KEY_PORTAL_TYPE, portalType);
            cv.put(KEY_USERNAME, username);

            result = db.insert(TABLE_NAME, null, cv);

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return result != -1;
    }

    /**
     * True when at least one row matches all four values exactly. The values are bound as ?
     * parameters, so quotes in a name need no escaping. The cursor is closed before the method
     * returns.
     */
    public boolean existsCategory(String catName, String catType,String cat_playlist,String username) {
        SQLiteDatabase db = CustomCategoriesDbHelper.this.getReadableDatabase();

        Cursor cursor = db.query(CustomCategoriesDbHelper.TABLE_NAME, columns, KEY_CAT_NAME + " = ? AND " + KEY_CAT_TYPE + " = ? AND " + KEY_PORTAL_TYPE + " = ? AND " + KEY_USERNAME + " = ?", new String[]{catName,catType,cat_playlist,username},
                null, null, null);


        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return  false;
        }
    }

    /**
     * The argument is matched against the id column, so a row id is passed as text: "7" removes
     * the row with id 7. A value that matches no id deletes nothing.
     */
    public void deleteCategory(String catName) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, KEY_ID + " = ?", new String[]{catName});
    }


    /**
     * Returns only the cat_name (projection index 1) of each row for one category type, portal
     * type and username. An empty list means nothing matched. The database is closed afterwards,
     * and the next get...Database call reopens it.
     */
    public ArrayList<String> getCategoryNames(String catType, String cat_portal_type, String Username) {
        SQLiteDatabase db = CustomCategoriesDbHelper.this.getReadableDatabase();
        ArrayList<String> theList = new ArrayList<>();

        Cursor cursor = db.query(CustomCategoriesDbHelper.TABLE_NAME, columns,  KEY_CAT_TYPE + " = ? AND " + KEY_PORTAL_TYPE + " = ? AND " + KEY_USERNAME + " = ?", new String[]{catType,cat_portal_type,Username},
                null, null, null);
        while (cursor.moveToNext()) {

            String categoryName = cursor.getString(1);


            theList.add(categoryName);

        }
        cursor.close();

        db.close();

        return theList;

    }

    /**
     * Builds one CustomCategories object per matching row from projection positions 0 to 4, using
     * the same filter as getCategoryNames. The four-argument overload further down is a different
     * lookup that also filters by name.
     */
    public ArrayList<CustomCategories> getCategories(String catType, String cat_playlist_type, String userName) {
        SQLiteDatabase db = CustomCategoriesDbHelper.this.getReadableDatabase();
        ArrayList<CustomCategories> theList = new ArrayList<>();

        Cursor cursor = db.query(CustomCategoriesDbHelper.TABLE_NAME, columns,  KEY_CAT_TYPE + " = ? AND " + KEY_PORTAL_TYPE + " = ? AND " + KEY_USERNAME + " = ?", new String[]{catType,cat_playlist_type,userName},
                null, null, null);
        while (cursor.moveToNext()) {

            CustomCategories customCategories = new CustomCategories();

            customCategories.setId(cursor.getInt(0));
            customCategories.setCat_name(cursor.getString(1));
            customCategories.setCat_type(cursor.getString(2));
            customCategories.setPortal_type(cursor.getString(3));
            customCategories.setUsername(cursor.getString(4));



            theList.add(customCategories);

        }
        cursor.close();

        db.close();

        return theList;

    }

    /**
     * Like getCategories, but cat_name must also match, so it returns the rows that existsCategory
     * counts. That is usually zero or one row, or more if the same values were inserted twice.
     */
    public ArrayList<CustomCategories> findCategories(String catName, String catType,String cat_playlist,String username) {
        SQLiteDatabase db = CustomCategoriesDbHelper.this.getReadableDatabase();
        ArrayList<CustomCategories> theList = new ArrayList<>();

        Cursor cursor = db.query(CustomCategoriesDbHelper.TABLE_NAME, columns, KEY_CAT_NAME + " = ? AND " + KEY_CAT_TYPE + " = ? AND " + KEY_PORTAL_TYPE + " = ? AND " + KEY_USERNAME + " = ?", new String[]{catName,catType,cat_playlist,username},
                null, null, null);


        while (cursor.moveToNext()) {

            CustomCategories customCategories = new CustomCategories();

            customCategories.setId(cursor.getInt(0));
            customCategories.setCat_name(cursor.getString(1));
            customCategories.setCat_type(cursor.getString(2));
            customCategories.setPortal_type(cursor.getString(3));
            customCategories.setUsername(cursor.getString(4));



            theList.add(customCategories);

        }
        cursor.close();

        db.close();

        return theList;
    }

    // The screens name the same lookups differently. The "hidden", "non favourite" and "skipped"
    // names are the custom category names that the automatic category choice passes over.
    public boolean addCategory(String catName, String catType, String portalType, String username) {
        // Same result and failure handling as insertCategory.
        return insertCategory(catName, catType, portalType, username);
    }

    public boolean categoryExists(String catName, String catType, String cat_playlist, String username) {
        return existsCategory(catName, catType, cat_playlist, username);
    }

    public ArrayList<CustomCategories> getCategoriesByName(String catName, String catType, String cat_playlist, String username) {
        return findCategories(catName, catType, cat_playlist, username);
    }

    /**
     * This four-argument overload filters by name through findCategories. The three-argument
     * getCategories does not.
     */
    public ArrayList<CustomCategories> getCategories(String catName, String catType, String cat_playlist, String username) {
        return findCategories(catName, catType, cat_playlist, username);
    }

    public ArrayList<CustomCategories> getCustomCategories(String catType, String cat_playlist_type, String userName) {
        return getCategories(catType, cat_playlist_type, userName);
    }

    /**
     * getHiddenCategories, getNonFavouriteCategories and getSkippedCategoryNames all call
     * getCategoryNames. Any difference between their lists comes only from the catType, portal
     * type and username passed in.
     */
    public ArrayList<String> getHiddenCategories(String catType, String cat_portal_type, String Username) {
        return getCategoryNames(catType, cat_portal_type, Username);
    }

    public ArrayList<String> getNonFavouriteCategories(String catType, String cat_portal_type, String Username) {
        return getCategoryNames(catType, cat_portal_type, Username);
    }

    public ArrayList<String> getSkippedCategoryNames(String catType, String cat_portal_type, String Username) {
        return getCategoryNames(catType, cat_portal_type, Username);
    }

    public ArrayList<CustomCategories> loadCategories(String catType, String cat_playlist_type, String userName) {
        return getCategories(catType, cat_playlist_type, userName);
    }
}
