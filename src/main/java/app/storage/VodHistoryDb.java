/*
 * Stores a per-key history of viewed series in one SQLite database, one table per key, holding M3U
 * SeriesChannels and Stalker SeriesDatum records in the same columns. Every public call begins
 * with tableName and ensureTable, so any key works without setup. Saving compares the key's row
 * count with PortalUtils.pollIntervalSeconds. Below it, a row is appended; otherwise rows with the
 * same name are deleted before the append. Both record kinds share one table per key, so the count
 * and both loaders see every row of either kind.
 */
package app.storage;

import app.settings.PortalUtils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import java.util.ArrayList;

public final class VodHistoryDb extends SQLiteOpenHelper{

	/**
	 * Prefixes m3u_ and drops - , . : / + _ ' and @, so the key 00:1A:79:AB:CD:EF maps to
	 * m3u_001A79ABCDEF.
	 */
	public static String tableName(String name) {
		return "m3u_"+name.replaceAll("[-,.:/+_'@]", "");
	}

	/**
	 * Scans the key's table and stops at the first row whose vodId text equals vodid exactly. An
	 * empty table gives false.
	 */
	public final boolean hasVod(String vodid, String mac) {
		String str = tableName(mac);
		ensureTable(str);
		boolean result = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + str, new String[]{});
        if (cursor != null) {
        		if(cursor.moveToFirst()) do{
        			if(cursor.getString(cursor.getColumnIndex("vodId")).equals(vodid)){
        				result = true;
        				break;
        			}
        		}
        		while(cursor.moveToNext());
            
			cursor.close();
        }
        cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Creates the series table when sqlite_master lacks it and keeps an existing one as it is.
	 * Only saveSeriesDatum writes vodAge, vodStream, vodHasFiles and movietmdbid, so
	 * SeriesChannels rows hold NULL there.
	 */
	public final void ensureTable(String str) {
		Cursor cursor = this.getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{str});
		boolean notexists = true;
		if (cursor != null) {
			notexists = cursor.getCount() <= 0;
			cursor.close();
		}
		if(notexists){
			SQLiteDatabase db  = this.getWritableDatabase();
			db.execSQL(new StringBuilder()
				.append("CREATE TABLE ")
				.append(str)
				.append("(")
				.append("id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("vodId")
				.append(" INTEGER, ")
				.append("vodName")
				.append(" TEXT, ")
				.append("chLogo")
				.append(" TEXT, ")
				.append("vodRating")
				.append(" TEXT,")
				.append("vodAge")
				.append(" TEXT, ")
				.append("vodGenre")
				.append(" TEXT,")
				.append("vodYear")
				.append(" TEXT,")
				.append("chDate")
				.append(" TEXT,")
				.append("vodDirector")
				.append(" TEXT,")
				.append("vodActor")
				.append(" TEXT,")
				.append("vodDesc")
				.append(" TEXT,")
				.append("vodStream")
				.append(" TEXT,")
				.append("vodHasFiles")
				.append(" TEXT,")
				.append("movietmdbid")
				.append(" TEXT,")
				.append("orgVodGenre")
				.append(" TEXT)")
				.toString());
			db.close();
		}
	}
	
	/**
	 * Appends an M3U series to the history for mac. Below the limit nothing is checked; at or
	 * above it, every row with the same vodName is deleted first, so the count drops only when
	 * that name was already stored. At a limit of 20 with 20 rows, resaving a stored name keeps 20
	 * rows, while a new name makes 21.
	 */
	public final void saveSeriesChannels(SeriesChannels series, String mac) {
		String str = tableName(mac);
		ensureTable(str);
		// Counted through loadSeriesChannels, which reads every row of the table, SeriesDatum rows
		// included.
		int i = loadSeriesChannels(mac).size();
		if(i<PortalUtils.pollIntervalSeconds){
			SQLiteDatabase db  = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("vodId", series.getSeriesId());
			cv.put("vodName", series.getName());
			cv.put("chLogo", series.getCover());
			cv.put("vodRating", series.getRating_5based());
			cv.put("vodGenre", series.getGenre());
			cv.put("vodYear", series.getReleaseDate());
			cv.put("chDate", series.getLast_modified());
			cv.put("vodDirector", series.getDirector());
			cv.put("vodActor", series.getCast());
			cv.put("vodDesc", series.getPlot());
			db.insert(str, null, cv);
			db.close();
		}
		else{
			deleteSeriesChannels(series,mac);
			SQLiteDatabase db  = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("vodId", series.getSeriesId());
			cv.put("vodName", series.getName());
			cv.put("chLogo", series.getCover());
			cv.put("vodRating", series.getRating_5based());
			cv.put("vodGenre", series.getGenre());
			cv.put("vodYear", series.getReleaseDate());
			cv.put("chDate", series.getReleaseDate());
			cv.put("vodDirector", series.getDirector());
			cv.put("vodActor", series.getCast());
			cv.put("vodDesc", series.getPlot());
			db.insert(str, null, cv);
			db.close();
		}
	}
	
	/**
	 * Stalker counterpart of saveSeriesChannels, with the same limit and name-based replacement.
	 * It also stores the age, the stream command, the file flag and the TMDB id.
	 */
	public final void saveSeriesDatum(SeriesDatum series, String mac) {
		String str = tableName(mac);
		ensureTable(str);
		int i = loadSeriesDatums(mac).size();
		if(i<PortalUtils.pollIntervalSeconds){
			SQLiteDatabase db  = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("vodId", series.getId());
			cv.put("vodName", series.getName());
			cv.put("chLogo", series.getScreenshotUri());
			cv.put("vodRating", series.getRatingImdb());
			cv.put("vodAge", series.getAge());
			cv.put("vodGenre", series.getGenresStr());
			cv.put("vodYear", series.getYear());
			cv.put("chDate", series.getAdded());
			cv.put("vodDirector", series.getDirector());
			cv.put("vodActor", series.getActors());
			cv.put("vodDesc", series.getDescription());
			cv.put("vodStream", series.getCmd());
			cv.put("vodHasFiles",series.getHasFiles());
			// movietmdbid is written only when tmdb_id is set; otherwise the column stays NULL and
			// loadSeriesDatums hands back null.
			if(series.tmdb_id!=null) cv.put("movietmdbid", series.tmdb_id.toString());
			db.insert(str, null, cv);
			db.close();
		}
		else{
			deleteSeriesDatum(series,mac);
			SQLiteDatabase db  = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("vodId", series.getId());
			cv.put("vodName", series.getName());
			cv.put("chLogo", series.getScreenshotUri());
			cv.put("vodRating", series.getRatingImdb());
			cv.put("vodAge", series.getAge());
			cv.put("vodGenre", series.getGenresStr());
			cv.put("vodYear", series.getYear());
			cv.put("chDate", series.getAdded());
			cv.put("vodDirector", series.getDirector());
			cv.put("vodActor", series.getActors());
			cv.put("vodDesc", series.getDescription());
			cv.put("vodStream", series.getCmd());
			cv.put("vodHasFiles",series.getHasFiles());
			if(series.tmdb_id!=null) cv.put("movietmdbid", series.tmdb_id.toString());
			db.insert(str, null, cv);
			db.close();
		}
	}
	
	/**
	 * Deletes by vodName, not vodId, so every row sharing that name goes, whichever record kind
	 * wrote it. String.valueOf turns a null name into the text null.
	 */
	public final void deleteSeriesChannels(SeriesChannels series, String mac) {
		String str = tableName(mac);
		ensureTable(str);
		SQLiteDatabase db  = this.getWritableDatabase();
		db.delete(str, "vodName = ?",new String[]{ String.valueOf(series.getName())} );
		db.close();
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Uses the database file FavtvserieshistoryDB1125 at version 1.
	 */
	public VodHistoryDb(Context context) {
		super(context, "FavtvserieshistoryDB1125", null, 1);
	}
	
	/**
	 * Same name-based delete as deleteSeriesChannels, applied to a SeriesDatum.
	 */
	public final void deleteSeriesDatum(SeriesDatum series, String mac) {
		String str = tableName(mac);
		ensureTable(str);
		SQLiteDatabase db  = this.getWritableDatabase();
		db.delete(str, "vodName = ?",new String[]{ String.valueOf(series.getName())} );
		db.close();
	}
	
	@SuppressLint("Range")
	public final ArrayList<SeriesChannels> loadSeriesChannels(String mac) {
		String str = tableName(mac);
		ensureTable(str);
		final ArrayList<SeriesChannels> seriesList = new ArrayList<SeriesChannels>();
		SQLiteDatabase db = this.getReadableDatabase();
		final String SELECT_QUERY = "SELECT * FROM " + str;
		seriesList.clear();
		Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
        if (cursor != null) {
        		if(cursor.moveToFirst()) do{
				
				SeriesChannels seriesChannels = new SeriesChannels();
				seriesChannels.setSeriesId(cursor.getInt(cursor.getColumnIndex("vodId")));
				seriesChannels.setName(cursor.getString(cursor.getColumnIndex("vodName")));
				seriesChannels.setCover(cursor.getString(cursor.getColumnIndex("chLogo")));
				seriesChannels.setRating(cursor.getString(cursor.getColumnIndex("vodRating")));
				seriesChannels.setGenre(cursor.getString(cursor.getColumnIndex("vodGenre")));
				seriesChannels.setReleaseDate(cursor.getString(cursor.getColumnIndex("vodYear")));
				seriesChannels.setLast_modified(cursor.getString(cursor.getColumnIndex("chDate")));
				seriesChannels.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
				seriesChannels.setCast(cursor.getString(cursor.getColumnIndex("vodActor")));
				seriesChannels.setPlot(cursor.getString(cursor.getColumnIndex("vodDesc")));
				seriesList.add(seriesChannels);
				}
				while(cursor.moveToNext());
            
			cursor.close();
        }
        cursor.close();
		db.close();
		return seriesList;
	}
	
	@SuppressLint("Range")
	public final ArrayList<SeriesDatum> loadSeriesDatums(String mac) {
		String str = tableName(mac);
		ensureTable(str);
		ArrayList<SeriesDatum> arrayList = new ArrayList<SeriesDatum>();
		SQLiteDatabase db = this.getReadableDatabase();
		final String SELECT_QUERY = "SELECT * FROM " + str;
		arrayList.clear();
		Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
        if (cursor != null) {
            if(cursor.moveToFirst()){
                do{
                    final SeriesDatum seriesDatum = new SeriesDatum();
                    seriesDatum.setId(cursor.getString(cursor.getColumnIndex("vodId")));
                    seriesDatum.setName(cursor.getString(cursor.getColumnIndex("vodName")));
                    seriesDatum.setScreenshotUri(cursor.getString(cursor.getColumnIndex("chLogo")));
                    seriesDatum.setRatingImdb(cursor.getString(cursor.getColumnIndex("vodRating")));
                    seriesDatum.age = cursor.getString(cursor.getColumnIndex("vodAge"));
                    seriesDatum.setGenresStr(cursor.getString(cursor.getColumnIndex("vodGenre")));
                    seriesDatum.year = cursor.getString(cursor.getColumnIndex("vodYear"));
                    seriesDatum.setAdded(cursor.getString(cursor.getColumnIndex("chDate")));
                    seriesDatum.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
                    seriesDatum.setActors(cursor.getString(cursor.getColumnIndex("vodActor")));
                    seriesDatum.setDescription(cursor.getString(cursor.getColumnIndex("vodDesc")));
                    seriesDatum.setCmd(cursor.getString(cursor.getColumnIndex("vodStream")));
                    seriesDatum.hasFiles = cursor.getInt(cursor.getColumnIndex("vodHasFiles"));
                    seriesDatum.tmdb_id = cursor.getString(cursor.getColumnIndex("movietmdbid"));
                    arrayList.add(seriesDatum);
			    }
                while(cursor.moveToNext());
            }
			cursor.close();
        }

        cursor.close();
		db.close();
		return arrayList;
	}

    // The series screens read and edit the history under these names: SeriesChannels for M3U lists,
    // SeriesDatum for Stalker portals.
    public final ArrayList<SeriesChannels> getHistory(String mac) {
        return loadSeriesChannels(mac);
    }

    /**
     * getSeries and getAll return the same list as getHistory.
     */
    public final ArrayList<SeriesChannels> getSeries(String mac) {
        return loadSeriesChannels(mac);
    }

    public final ArrayList<SeriesChannels> getAll(String mac) {
        return loadSeriesChannels(mac);
    }

    /**
     * remove and removeSeries both delete by name through deleteSeriesChannels.
     */
    public final void remove(SeriesChannels series, String mac) {
        deleteSeriesChannels(series, mac);
    }

    public final void removeSeries(SeriesChannels series, String mac) {
        deleteSeriesChannels(series, mac);
    }

    /**
     * removeItem and the SeriesDatum overload of remove both delete by name through
     * deleteSeriesDatum.
     */
    public final void removeItem(SeriesDatum series, String mac) {
        deleteSeriesDatum(series, mac);
    }

    /**
     * Overload of remove; the argument's static type picks which delete runs.
     */
    public final void remove(SeriesDatum series, String mac) {
        deleteSeriesDatum(series, mac);
    }
}
