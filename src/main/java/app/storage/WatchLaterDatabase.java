/*
 * Keeps any number of saved series lists in one SQLite database, with one table per list name.
 * getTableName turns the caller's name into a table name, and ensureTable creates that table on
 * first use, which is why onCreate and onUpgrade do nothing. Each core method derives the table
 * name, calls ensureTable, takes a database from the helper and closes it when done. Two item
 * types share each table: SeriesChannels rows go in through insertChannel and come back through
 * getChannels, SeriesDatum rows go through insertSeries and getSeries, and getVodIds lists the
 * stored ids of both. The many short methods at the end are aliases for these.
 */
package app.storage;

import app.log.AppHelpers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import java.util.ArrayList;
import java.util.Vector;

public final class WatchLaterDatabase extends SQLiteOpenHelper {

    public static String getTableName(String str) {
        str = str.replaceAll("[-,.:/+_'@]", "");
        return AppHelpers.newBuilder("m3u_").append(str).toString();
    }

    /**
     * Expects a name already passed through getTableName; it goes into the SQL as given.
     */
    public void ensureTable(String tb) {
        SQLiteDatabase db = null;
        boolean isTable = false;
        db = this.getReadableDatabase();
        // Looks the name up in sqlite_master; a count above zero means the table exists, and
        // nothing is created.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tb + "'", null);
        if (cursor != null) {
            int n = cursor.getCount();
            cursor.close();
            if (n > 0) {
                isTable = true;
            }
        }

        if (!isTable) {
            try {
                db = this.getWritableDatabase();
                // Every list table gets the same columns whichever item type it will hold.
                String CREATE_CONTACTS_TABLE = "CREATE TABLE " + tb +
                        "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "vodId INTEGER, " +
                        "vodName TEXT, " +
                        "chLogo TEXT, " +
                        "vodRating TEXT," +
                        "vodAge TEXT, " +
                        "vodGenre TEXT," +
                        "vodYear TEXT," +
                        "chDate TEXT," +
                        "vodDirector TEXT," +
                        "vodActor TEXT," +
                        "vodDesc TEXT," +
                        "vodStream TEXT," +
                        "vodHasFiles TEXT," +
                        "movietmdbid TEXT," +
                        "orgVodGenre TEXT" + ")";
                db.execSQL(CREATE_CONTACTS_TABLE);
                // SQLiteOpenHelper opens the database again on the caller's next
                // getWritableDatabase or getReadableDatabase, so the calling method can go on
                // after this close.
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WatchLaterDatabase(Context context) {
        // Version 1 with an empty onCreate: the database file starts with no tables, and all of
        // its schema comes from ensureTable.
        super(context, "FavtvserieswatchlaterDB1125", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertChannel(SeriesChannels series, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vodId", series.getSeriesId());
        values.put("vodName", series.getName());
        values.put("chLogo", series.getCover());
        // Float.valueOf turns the five-based rating into a Float, and the TEXT column stores it as
        // text, so 4.5 is kept as "4.5" and getChannels reads it back with getString.
        values.put("vodRating", Float.valueOf(series.getRating_5based()));
        values.put("vodGenre", series.getGenre());
        values.put("vodYear", series.getReleaseDate());
        values.put("chDate", series.getLast_modified());
        values.put("vodDirector", series.getDirector());
        values.put("vodActor", series.getCast());
        values.put("vodDesc", series.getPlot());

        // No check for an existing entry, so saving the same series twice gives two rows. vodAge,
        // vodStream, vodHasFiles and movietmdbid stay NULL for this item type.
        db.insert(getTableName(tb), null, values);
        db.close(); // Closing database connection
    }

    public void removeChannel(SeriesChannels series, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches by vodName, so every row with that name is deleted, including a SeriesDatum row
        // of the same name in this table.
        db.delete(getTableName(tb), "vodName = ?",
                new String[]{String.valueOf(series.getName())});
        db.close();
    }


    /**
     * Suppresses the lint warning that getColumnIndex may return -1; every column read below
     * exists in tables made by ensureTable.
     */
    @SuppressLint("Range")
    public ArrayList<SeriesChannels> getChannels(String tb) {
        ensureTable(getTableName(tb));
        ArrayList<SeriesChannels> seriesListItems = new ArrayList<SeriesChannels>();
        SQLiteDatabase db = this.getReadableDatabase();
        seriesListItems.clear();
        String selectQuery = "SELECT * FROM " + getTableName(tb);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SeriesChannels seriesListItem = new SeriesChannels();
                    // vodId has INTEGER affinity, so an id saved as the text "123" is stored as
                    // the number 123; it reads back as 123 through getInt here and as "123"
                    // through getString in getSeries.
                    seriesListItem.setSeriesId(cursor.getInt((cursor.getColumnIndex("vodId"))));
                    seriesListItem.setName((cursor.getString(cursor.getColumnIndex("vodName"))));
                    seriesListItem.setCover((cursor.getString(cursor.getColumnIndex("chLogo"))));
                    seriesListItem.setRating((cursor.getString(cursor.getColumnIndex("vodRating"))));
                    seriesListItem.setGenre((cursor.getString(cursor.getColumnIndex("vodGenre"))));
                    seriesListItem.setReleaseDate((cursor.getString(cursor.getColumnIndex("vodYear"))));
                    seriesListItem.setLast_modified(cursor.getString(cursor.getColumnIndex("chDate")));
                    seriesListItem.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
                    seriesListItem.setCast(cursor.getString(cursor.getColumnIndex("vodActor")));
                    seriesListItem.setPlot(cursor.getString(cursor.getColumnIndex("vodDesc")));
                    seriesListItems.add(seriesListItem);

                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        cursor.close();
        db.close();
        return seriesListItems;
    }


    public void insertSeries(SeriesDatum series, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vodId", series.getId());
        values.put("vodName", series.getName());
        values.put("chLogo", series.getScreenshotUri());
        values.put("vodRating", series.getRatingImdb());
        values.put("vodAge", series.getAge());
        values.put("vodGenre", series.getGenresStr());
        values.put("vodYear", series.getYear());
        values.put("chDate", series.getAdded());
        values.put("vodDirector", series.getDirector());
        values.put("vodActor", series.getActors());
        values.put("vodDesc", series.getDescription());
        // Stalker items also keep the stream command, age, file flag and tmdb id, which the
        // SeriesChannels writer does not fill.
        values.put("vodStream", series.getCmd());
        values.put("vodHasFiles", series.getHasFiles());
        // Left out when null, so the column stays NULL and getSeries reads back null.
        if (series.tmdb_id != null)
            values.put("movietmdbid", String.valueOf(series.tmdb_id));

        db.insert(getTableName(tb), null, values);
        db.close(); // Closing database connection
    }

    public void removeSeries(SeriesDatum series, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(getTableName(tb), "vodName = ?",
                new String[]{String.valueOf(series.getName())});
        db.close();
    }

    @SuppressLint("Range")
    public ArrayList<SeriesDatum> getSeries(String tb) {
        ensureTable(getTableName(tb));
        ArrayList<SeriesDatum> seriesListItems = new ArrayList<SeriesDatum>();
        SQLiteDatabase db = this.getReadableDatabase();
        seriesListItems.clear();
        String selectQuery = "SELECT * FROM " + getTableName(tb);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SeriesDatum seriesListItem = new SeriesDatum();
                    seriesListItem.setId(cursor.getString(cursor.getColumnIndex("vodId")));
                    seriesListItem.setName((cursor.getString(cursor.getColumnIndex("vodName"))));
                    seriesListItem.setScreenshotUri((cursor.getString(cursor.getColumnIndex("chLogo"))));
                    seriesListItem.setRatingImdb((cursor.getString(cursor.getColumnIndex("vodRating"))));
                    seriesListItem.age = cursor.getString(cursor.getColumnIndex("vodAge"));
                    seriesListItem.setGenresStr((cursor.getString(cursor.getColumnIndex("vodGenre"))));
                    seriesListItem.year = cursor.getString(cursor.getColumnIndex("vodYear"));
                    seriesListItem.setAdded(cursor.getString(cursor.getColumnIndex("chDate")));
                    seriesListItem.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
                    seriesListItem.setActors(cursor.getString(cursor.getColumnIndex("vodActor")));
                    seriesListItem.setDescription(cursor.getString(cursor.getColumnIndex("vodDesc")));
                    seriesListItem.setCmd(cursor.getString(cursor.getColumnIndex("vodStream")));
                    // vodHasFiles is a TEXT column read with getInt, so a stored "1" comes back as
                    // 1.
                    seriesListItem.hasFiles = cursor.getInt(cursor.getColumnIndex("vodHasFiles"));
                    seriesListItem.tmdb_id = cursor.getString(cursor.getColumnIndex("movietmdbid"));
                    seriesListItems.add(seriesListItem);

                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        cursor.close();
        db.close();
        return seriesListItems;
    }

    @SuppressLint("Range")
    public Vector<String> getVodIds(String tb) {
        ensureTable(getTableName(tb));
        Vector<String> vector = new Vector<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + getTableName(tb);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Collects the vodId of every row as text, in cursor order with duplicates
                    // kept; SELECT * fetches all columns, but only vodId is read.
                    vector.add((cursor.getString(cursor.getColumnIndex("vodId"))));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        cursor.close();
        db.close();
        return vector;
    }

    // The series screens keep "watch later" under these names: SeriesChannels for M3U lists,
    // SeriesDatum for Stalker portals, and the stored ids for the button state.
    public void addSeriesToWatchLater(SeriesChannels series, String tb) {
        insertChannel(series, tb);
    }

    /**
     * An overload of addWatchLater(SeriesDatum): the compile-time argument type picks
     * insertChannel or insertSeries, and with it which columns get filled.
     */
    public void addWatchLater(SeriesChannels series, String tb) {
        insertChannel(series, tb);
    }

    /**
     * Removes by name, through removeChannel, not by id.
     */
    public void remove(SeriesChannels series, String tb) {
        removeChannel(series, tb);
    }

    public void removeSeriesFromWatchLater(SeriesChannels series, String tb) {
        removeChannel(series, tb);
    }

    public void removeWatchLater(SeriesChannels series, String tb) {
        removeChannel(series, tb);
    }

    public void addItem(SeriesDatum series, String tb) {
        insertSeries(series, tb);
    }

    public void deleteItem(SeriesDatum series, String tb) {
        removeSeries(series, tb);
    }

    public void removeItem(SeriesDatum series, String tb) {
        removeSeries(series, tb);
    }

    public ArrayList<SeriesChannels> getAllSeries(String tb) {
        // getAllSeries, getSeriesList and getAll return the SeriesChannels view of every row,
        // SeriesDatum rows in the same table included, with only the shared columns mapped.
        return getChannels(tb);
    }

    public ArrayList<SeriesChannels> getSeriesList(String tb) {
        return getChannels(tb);
    }

    public ArrayList<SeriesDatum> getList(String tb) {
        // getList and getEntries return the SeriesDatum view of every row in the table.
        return getSeries(tb);
    }

    public Vector<String> getItemIds(String tb) {
        // This and the other id getters here, getIds included, return the getVodIds list
        // unchanged.
        return getVodIds(tb);
    }

    public Vector<String> getSaved(String tb) {
        return getVodIds(tb);
    }

    public Vector<String> getSavedIds(String tb) {
        return getVodIds(tb);
    }

    public Vector<String> getSeriesIds(String tb) {
        return getVodIds(tb);
    }

    public Vector<String> getWatchLater(String tb) {
        return getVodIds(tb);
    }

    public Vector<String> getWatchLaterIds(String tb) {
        return getVodIds(tb);
    }

    // Saves a series by id, name and image alone, as the series details page does; the other
    // columns stay NULL.
    public void insertChannel(String vodId, String vodName, String vodRating, String chLogo, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vodId", vodId);
        values.put("vodName", vodName);
        // vodRating is written too, as the given text.
        values.put("vodRating", vodRating);
        values.put("chLogo", chLogo);
        db.insert(getTableName(tb), null, values);
        db.close();
    }

    // Removes the series with this id.
    public void deleteChannel(String vodId, String tb) {
        ensureTable(getTableName(tb));
        SQLiteDatabase db = this.getWritableDatabase();
        // The bound text id compares numerically with the INTEGER column, so "123" matches an id
        // saved as 123 by any of the insert methods.
        db.delete(getTableName(tb), "vodId = ?", new String[]{vodId});
        db.close();
    }

    public void removeSeries(SeriesChannels series, String tb) {
        // With a SeriesChannels argument, this overload deletes through removeChannel, which
        // matches by name just as the SeriesDatum version does.
        removeChannel(series, tb);
    }

    public ArrayList<SeriesChannels> getAll(String tb) {
        return getChannels(tb);
    }

    public void add(SeriesChannels series, String tb) {
        insertChannel(series, tb);
    }

    public Vector<String> getIds(String tb) {
        return getVodIds(tb);
    }

    public ArrayList<SeriesDatum> getEntries(String tb) {
        return getSeries(tb);
    }

    public void removeEntry(SeriesDatum series, String tb) {
        removeSeries(series, tb);
    }

    public void addWatchLater(SeriesDatum series, String tb) {
        // Same as addItem: fills the SeriesDatum columns through insertSeries.
        insertSeries(series, tb);
    }

    public void removeWatchLater(SeriesDatum series, String tb) {
        // Deletes every row carrying this series' name, through removeSeries.
        removeSeries(series, tb);
    }
}
