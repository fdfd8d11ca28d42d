/*
 * Manages a SQLite database of movies saved into user-made custom categories, one row per movie
 * per custom category, username and type. Rows are deleted either for a whole custom category or
 * for one movie_id. They are read back, filtered by custom category, username and type, as either
 * MovieChannels or VodDatum. Both readers find columns by name, so the columns array only has to
 * contain them, in any order. The methods after the block comment forward to these unchanged.
 */
package app.category2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.util.ArrayList;

public final class CustomCategoryVodDbHelper extends SQLiteOpenHelper {


    /**
     * onCreate and onUpgrade repeat these column names as literals, so renaming a constant needs
     * both SQL strings updated.
     */
    public static final String TABLE_NAME = "customcategoryvod";

    public static final String KEY_id = "id";
    public static final String KEY_movie_id = "movie_id";
    public static final String KEY_movie_name = "movie_name";
    public static final String KEY_movie_poster = "movie_poster";
    public static final String KEY_custom_cat_id = "custom_cat_id";
    public static final String KEY_category_id = "category_id";
    public static final String KEY_username = "username";
    public static final String KEY_cmd = "cmd";
    public static final String KEY_added = "added";
    public static final String KEY_container_extension = "container_extension";
    public static final String KEY_plot = "plot";
    public static final String KEY_actors = "actors";
    public static final String KEY_directors = "directors";
    public static final String KEY_genre = "genre";
    public static final String KEY_movie_rating = "movie_rating";
    public static final String KEY_release_date = "release_date";
    public static final String KEY_age = "age";
    public static final String KEY_movie_duration = "movie_duration";
    public static final String KEY_tmdb_id = "tmdb_id";
    public static final String KEY_type = "type";

    public static final String DATABASE_NAME = "CustomCategoryVodDB";
    /**
     * Raising this version runs onUpgrade, which discards every saved movie.
     */
    public static final int DATABASE_VERSION = 1;


    public CustomCategoryVodDbHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The shared projection for both readers. A column looked up by name but missing here gives
     * getColumnIndex -1, and the read throws.
     */
    public String[] columns = new String[] {KEY_id, KEY_movie_id, KEY_movie_name,KEY_category_id,KEY_movie_rating,
            KEY_movie_poster,KEY_container_extension, KEY_genre,KEY_release_date,KEY_added,KEY_cmd,KEY_actors,KEY_directors,KEY_plot,KEY_age,KEY_movie_duration,KEY_tmdb_id,
               KEY_username,KEY_type,KEY_custom_cat_id};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // movie_duration and custom_cat_id are the only INTEGER columns. No uniqueness constraint
        // exists, so the same movie can be stored in a category more than once.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "movie_id TEXT,"
                + "movie_name TEXT,"
                + "category_id TEXT,"
                + "movie_rating TEXT,"
                + "movie_poster TEXT,"
                + "container_extension TEXT,"
                + "genre TEXT,"
                + "release_date TEXT,"
                + "added TEXT,"
                + "cmd TEXT,"
                + "actors TEXT,"
                + "directors TEXT,"
                + "plot TEXT,"
                + "age TEXT,"
                + "movie_duration INTEGER,"
                + "tmdb_id TEXT,"
                + "custom_cat_id INTEGER,"
                + "username TEXT,"
                + "type TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table with the onCreate schema, losing all rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "movie_id TEXT,"
                + "movie_name TEXT,"
                + "category_id TEXT,"
                + "movie_rating TEXT,"
                + "movie_poster TEXT,"
                + "container_extension TEXT,"
                + "genre TEXT,"
                + "release_date TEXT,"
                + "added TEXT,"
                + "cmd TEXT,"
                + "actors TEXT,"
                + "directors TEXT,"
                + "plot TEXT,"
                + "age TEXT,"
                + "movie_duration INTEGER,"
                + "tmdb_id TEXT,"
                + "custom_cat_id INTEGER,"
                + "username TEXT,"
                + "type TEXT"
                + ")");
    }
    /**
     * Deletes every movie of one custom category, for all usernames and types. The text argument
     * matches the INTEGER custom_cat_id after SQLite's numeric conversion, so "4" matches 4.
     */
    public void deleteVodByCategory(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, KEY_custom_cat_id + " = ?", new String[]{category});
    }

    /**
     * Returns the number of deleted rows, or 0 when none match. The match is on movie_id alone, so
     * the movie is removed from every custom category and user.
     */
    public Integer deleteVod(String movie_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.delete(TABLE_NAME, KEY_movie_id+" = ?",new String[]{movie_id});
    }

    /**
     * The first parameter is bound to username and the second to custom_cat_id, following the
     * selection's order. Only seven fields are copied into each MovieChannels, all as text with no
     * parsing.
     */
    @SuppressLint("Range")
    public ArrayList<MovieChannels> getMovieChannels(String ch_id, String category_id, String type) {
        SQLiteDatabase db = CustomCategoryVodDbHelper.this.getReadableDatabase();
        ArrayList<MovieChannels> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategoryVodDbHelper.TABLE_NAME, columns,
                KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?",
                new String[]{category_id,ch_id,type},
                null, null, null);

        while (cursor.moveToNext()) {

        MovieChannels c = new MovieChannels();

        c.setStreamId(cursor.getString(cursor.getColumnIndex("movie_id")));
        c.setName(cursor.getString(cursor.getColumnIndex("movie_name")));
        c.setMovieRating(cursor.getString(cursor.getColumnIndex("movie_rating")));
        c.setStreamIcon(cursor.getString(cursor.getColumnIndex("movie_poster")));
        c.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
        c.setContainer_extension(cursor.getString(cursor.getColumnIndex("container_extension")));
        c.setAdded(cursor.getString(cursor.getColumnIndex("added")));

            theList.add(c);
        }
        cursor.close();
        return theList;
    }
    /**
     * Uses the same filter and binding as getMovieChannels, but fills VodDatum with the full set
     * of stored fields.
     */
    @SuppressLint("Range")
    public ArrayList<VodDatum> getVodData(String ch_id, String category_id,String type) {
        SQLiteDatabase db = CustomCategoryVodDbHelper.this.getReadableDatabase();
        ArrayList<VodDatum> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategoryVodDbHelper.TABLE_NAME, columns,  KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?", new String[]{category_id,ch_id,type},
                null, null, null);

        while (cursor.moveToNext()) {

            VodDatum c = new VodDatum();

            c.setId(cursor.getString(cursor.getColumnIndex("movie_id")));
            c.setName(cursor.getString(cursor.getColumnIndex("movie_name")));
            c.setRatingImdb(cursor.getString(cursor.getColumnIndex("movie_rating")));
            c.setScreenshotUri(cursor.getString(cursor.getColumnIndex("movie_poster")));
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
            // movie_duration is the only value read here with getInt, matching its INTEGER
            // declaration.
            c.setTime(cursor.getInt(cursor.getColumnIndex("movie_duration")));

            theList.add(c);

        }
        cursor.close();

        return theList;
    }

    // The movie screens delete and read a custom category's movies under these names.
    public Integer deleteByStreamId(String movie_id) {
        // deleteByStreamId and deleteChannel both delete by movie_id and return deleteVod's row
        // count.
        return deleteVod(movie_id);
    }

    public Integer deleteChannel(String movie_id) {
        return deleteVod(movie_id);
    }

    /**
     * Takes a custom category id and removes all of its movies.
     */
    public void deleteCategoryChannels(String category) {
        deleteVodByCategory(category);
    }

    /**
     * The username goes first, as in getMovieChannels.
     */
    public ArrayList<MovieChannels> getChannels(String ch_id, String category_id, String type) {
        return getMovieChannels(ch_id, category_id, type);
    }
}
