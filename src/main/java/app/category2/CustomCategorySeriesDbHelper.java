/*
 * Manages a SQLite database of series saved into user-made custom categories, one row per series
 * per custom category, username and type. Rows are removed either for a whole custom category or
 * for one series_id. They are read back, filtered by custom category, username and type, as either
 * SeriesChannels or SeriesDatum. Both readers look columns up by name, so the order of the columns
 * array does not affect them. The methods after the block comment forward to these unchanged.
 */
package app.category2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import java.util.ArrayList;

public final class CustomCategorySeriesDbHelper extends SQLiteOpenHelper {


    /**
     * onCreate and onUpgrade repeat these column names as literals, so both SQL strings need
     * changing with any rename.
     */
    public static final String TABLE_NAME = "customcategoryseries";

    public static final String KEY_id = "id";
    public static final String KEY_series_id = "series_id";
    public static final String KEY_series_name = "series_name";
    public static final String KEY_series_poster = "series_poster";
    public static final String KEY_custom_cat_id = "custom_cat_id";
    public static final String KEY_category_id = "category_id";
    public static final String KEY_username = "username";
    public static final String KEY_cmd = "cmd";
    public static final String KEY_added = "added";
    public static final String KEY_plot = "plot";
    public static final String KEY_actors = "actors";
    public static final String KEY_directors = "directors";
    public static final String KEY_genre = "genre";
    public static final String KEY_series_rating = "series_rating";
    public static final String KEY_release_date = "release_date";
    public static final String KEY_age = "age";
    public static final String KEY_tmdb_id = "tmdb_id";
    public static final String KEY_type = "type";

    public static final String DATABASE_NAME = "CustomCategorySeriesDB";
    /**
     * Raising this version runs onUpgrade, which discards all stored series.
     */
    public static final int DATABASE_VERSION = 1;


    public CustomCategorySeriesDbHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Both readers use this projection. Every column they look up by name must be listed here, or
     * getColumnIndex returns -1 and the read throws.
     */
    public String[] columns = new String[] { KEY_id, KEY_series_id, KEY_series_name, KEY_category_id ,KEY_series_rating,KEY_series_poster,KEY_genre,KEY_release_date,KEY_added,
            KEY_cmd,KEY_actors,KEY_directors,KEY_plot,KEY_age,KEY_tmdb_id,KEY_username,KEY_type,KEY_custom_cat_id};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // custom_cat_id is INTEGER and every other field is TEXT. No column is unique, so the same
        // series can appear more than once in a custom category.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "series_id TEXT,"
                + "series_name TEXT,"
                + "category_id TEXT,"
                + "series_rating TEXT,"
                + "series_poster TEXT,"
                + "genre TEXT,"
                + "release_date TEXT,"
                + "added TEXT,"
                + "cmd TEXT,"
                + "actors TEXT,"
                + "directors TEXT,"
                + "plot TEXT,"
                + "age TEXT,"
                + "tmdb_id TEXT,"
                + "custom_cat_id INTEGER,"
                + "username TEXT,"
                + "type TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table with the same schema as onCreate, losing all rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "series_id TEXT,"
                + "series_name TEXT,"
                + "category_id TEXT,"
                + "series_rating TEXT,"
                + "series_poster TEXT,"
                + "genre TEXT,"
                + "release_date TEXT,"
                + "added TEXT,"
                + "cmd TEXT,"
                + "actors TEXT,"
                + "directors TEXT,"
                + "plot TEXT,"
                + "age TEXT,"
                + "tmdb_id TEXT,"
                + "custom_cat_id INTEGER,"
                + "username TEXT,"
                + "type TEXT"
                + ")");
    }

    /**
     * Deletes all series of one custom category, for every username and type. The text argument is
     * compared with the INTEGER custom_cat_id after SQLite's numeric conversion, so "5" matches 5.
     */
    public void deleteSeriesByCategory(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, KEY_custom_cat_id + " = ?", new String[]{category});
    }

    /**
     * Returns the number of rows removed, or 0 when none match. The match is on series_id alone,
     * so the series is removed from every custom category and user that holds it.
     */
    public Integer deleteSeries(String series_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.delete(TABLE_NAME, KEY_series_id+" = ?",new String[]{series_id});
    }

    @SuppressLint("Range")
    public ArrayList<SeriesChannels> getSeriesChannels(String ch_id, String category_id, String type) {
        SQLiteDatabase db = CustomCategorySeriesDbHelper.this.getReadableDatabase();
        ArrayList<SeriesChannels> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategorySeriesDbHelper.TABLE_NAME, columns,
                KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?",
                new String[]{category_id,ch_id,type},
                null, null, null);

        while (cursor.moveToNext()) {

            SeriesChannels c = new SeriesChannels();

            // series_id and category_id are parsed to int. A NULL or non-numeric value throws
            // NumberFormatException and ends the call.
            c.setSeriesId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("series_id"))));
            c.setName(cursor.getString(cursor.getColumnIndex("series_name")));
            c.setRating(cursor.getString(cursor.getColumnIndex("series_rating")));
            c.setCover(cursor.getString(cursor.getColumnIndex("series_poster")));
            c.setCategoryId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("category_id"))));
            c.setLast_modified(cursor.getString(cursor.getColumnIndex("added")));
            theList.add(c);

        }
        cursor.close();

        return theList;
    }

    /**
     * Uses the same filter and binding as getSeriesChannels but fills the fuller SeriesDatum
     * model. Nothing is parsed here, so every value stays text.
     */
    @SuppressLint("Range")
    public ArrayList<SeriesDatum> getSeriesData(String ch_id, String category_id,String type) {
        SQLiteDatabase db = CustomCategorySeriesDbHelper.this.getReadableDatabase();
        ArrayList<SeriesDatum> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategorySeriesDbHelper.TABLE_NAME, columns,  KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?", new String[]{category_id, ch_id,type},
                null, null, null);

        while (cursor.moveToNext()) {

            SeriesDatum c = new SeriesDatum();

            c.setId(cursor.getString(cursor.getColumnIndex("series_id")));
            c.setName(cursor.getString(cursor.getColumnIndex("series_name")));
            c.setRatingImdb(cursor.getString(cursor.getColumnIndex("series_rating")));
            c.setScreenshotUri(cursor.getString(cursor.getColumnIndex("series_poster")));
            c.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
            c.setAdded(cursor.getString(cursor.getColumnIndex("added")));
            c.setYear(cursor.getString(cursor.getColumnIndex("release_date")));
            c.setActors(cursor.getString(cursor.getColumnIndex("actors")));

            c.setDirector(cursor.getString(cursor.getColumnIndex("directors")));
            c.setAge(cursor.getString(cursor.getColumnIndex("age")));
            c.setDescription(cursor.getString(cursor.getColumnIndex("plot")));
            c.setCmd(cursor.getString(cursor.getColumnIndex("cmd")));
            c.setGenresStr(cursor.getString(cursor.getColumnIndex("genre")));
            // tmdb_id is written to the field directly; no setter is called for it.
            c.tmdb_id = cursor.getString(cursor.getColumnIndex("tmdb_id"));
            theList.add(c);

        }
        cursor.close();
        return theList;
    }

    // The series screens delete and read a custom category's series under these names.
    public void deleteByCategory(String category) {
        // deleteByCategory and deleteCategorySeries both take a custom category id and behave
        // exactly like deleteSeriesByCategory.
        deleteSeriesByCategory(category);
    }

    public void deleteCategorySeries(String category) {
        deleteSeriesByCategory(category);
    }

    /**
     * Returns getSeriesChannels' result. The username is the first argument.
     */
    public ArrayList<SeriesChannels> getSeries(String ch_id, String category_id, String type) {
        return getSeriesChannels(ch_id, category_id, type);
    }
}
