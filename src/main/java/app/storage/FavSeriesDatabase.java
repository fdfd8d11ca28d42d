/*
 * Stores favourite series in a SQLite database of its own, with one table per list, in the same
 * pattern as the movie favourites. tableName derives the table and ensureTable creates it on first
 * use. Each operation then takes a handle from the helper, runs one statement and closes the
 * handle. SeriesChannels rows fill the id, name, cover, rating, genre, release date, modified
 * date, director, cast and plot columns. SeriesDatum rows fill most of those plus age, stream,
 * hasFiles and the tmdb id. Unlike the movie tables, vodId is declared INTEGER here, which decides
 * how ids are stored and compared.
 */
package app.storage;

import app.util.ViewHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import java.util.ArrayList;

import app.log.AppHelpers;

public final class FavSeriesDatabase extends SQLiteOpenHelper {
	public FavSeriesDatabase(Context context) {
		// The version stays at 1 and both callbacks are empty because ensureTable creates each
		// list's table lazily. This database name is separate from the movie helper's, so the two
		// stores live in different files.
		super(context, "FavtvseriesDB1125", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
	}

	public static
	String tableName(String listname) {
		// This is the same mapping as the movie store, so a list has a series table and a movie
		// table with the same name, each in its own database.
		return AppHelpers.newBuilder("m3u_").append(listname.replaceAll("[-,.:/+_'@]", "")).toString();
	}

	private static String quoteIdentifier(String name) {
		// Doubles inner quotes and wraps the name in quotes, so a"b becomes "a""b" and is read as
		// one identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public final
	void insertSeriesChannel(SeriesChannels channel, final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// vodId has INTEGER affinity, so an id that looks like an integer is stored as one; text
		// "0042" is kept as 42.
		values.put("vodId", channel.getSeriesId());
		values.put("vodName", channel.getName());
		values.put("chLogo", channel.getCover());
		// The rating is stored as a Float. The TEXT affinity of vodRating turns it into text, so
		// 4.5 is kept as "4.5".
		values.put("vodRating", Float.valueOf(channel.getRating_5based()));
		values.put("vodGenre", channel.getGenre());
		values.put("vodYear", channel.getReleaseDate());
		values.put("chDate", channel.getLast_modified());
		values.put("vodDirector", channel.getDirector());
		values.put("vodActor", channel.getCast());
		values.put("vodDesc", channel.getPlot());
		// No duplicate check is made, so repeated adds store repeated rows.
		db.insert(quoteIdentifier(tBname), null, values);
		db.close();
	}

	public final
	void insertSeriesDatum(SeriesDatum channel, final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vodId", channel.getId());
		values.put("vodName", channel.getName());
		values.put("chLogo", channel.getScreenshotUri());
		values.put("vodRating", channel.getRatingImdb());
		values.put("vodAge", channel.getAge());
		values.put("vodGenre", channel.getGenresStr());
		values.put("vodYear", channel.getYear());
		values.put("chDate", channel.getAdded());
		values.put("vodDirector", channel.getDirector());
		values.put("vodActor", channel.getActors());
		values.put("vodDesc", channel.getDescription());
		values.put("vodStream", channel.getCmd());
		values.put("vodHasFiles", channel.getHasFiles());
		// movietmdbid is written only when tmdb_id is set and stays NULL otherwise.
		Object tmdbId = channel.tmdb_id;
		if (tmdbId != null) {
			values.put("movietmdbid", tmdbId.toString());
		}
		db.insert(quoteIdentifier(tBname), null, values);
		db.close();
	}

	public final
	void deleteSeriesChannel(SeriesChannels channel, final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row with this name, duplicates included. A null name matches the text
		// "null" through String.valueOf.
		db.delete(quoteIdentifier(tBname), "vodName = ?",
			new String[]{String.valueOf(channel.getName())});
		db.close();
	}

	public final
	void deleteSeriesDatum(SeriesDatum channel, final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		// SeriesDatum rows are also removed by name, not by their vodId.
		db.delete(quoteIdentifier(tBname), "vodName = ?",
			new String[]{String.valueOf(channel.getName())});
		db.close();
	}

	public final
	ArrayList<SeriesDatum> getSeriesData(final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		ArrayList<SeriesDatum> datumList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		datumList.clear();

		String query = "SELECT * FROM " + quoteIdentifier(tBname);
		Cursor cursor = db.rawQuery(query, new String[]{});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					SeriesDatum datum = new SeriesDatum();

					// vodId comes back through getString, so an integer stored as 42 reaches the
					// model as "42".
					datum.setId(cursor.getString(cursor.getColumnIndex("vodId")));
					datum.setName(cursor.getString(cursor.getColumnIndex("vodName")));
					datum.setScreenshotUri(cursor.getString(cursor.getColumnIndex("chLogo")));
					datum.setRatingImdb(cursor.getString(cursor.getColumnIndex("vodRating")));
					datum.age = cursor.getString(cursor.getColumnIndex("vodAge"));
					datum.setGenresStr(cursor.getString(cursor.getColumnIndex("vodGenre")));
					datum.year = cursor.getString(cursor.getColumnIndex("vodYear"));
					datum.setAdded(cursor.getString(cursor.getColumnIndex("chDate")));
					datum.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
					datum.setActors(cursor.getString(cursor.getColumnIndex("vodActor")));
					datum.setDescription(cursor.getString(cursor.getColumnIndex("vodDesc")));
					datum.setCmd(cursor.getString(cursor.getColumnIndex("vodStream")));
					// vodHasFiles is a TEXT column read with getInt.
					datum.hasFiles = cursor.getInt(cursor.getColumnIndex("vodHasFiles"));
					datum.tmdb_id = cursor.getString(cursor.getColumnIndex("movietmdbid"));
					datumList.add(datum);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		cursor.close();
		db.close();
		return datumList;
	}


	public final
	ArrayList<SeriesChannels> getSeriesChannels(final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		ArrayList<SeriesChannels> channelsList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		channelsList.clear();

		String query = "SELECT * FROM " +  quoteIdentifier(tBname);
		Cursor cursor = db.rawQuery(query, new String[]{});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					SeriesChannels channelsModel = new SeriesChannels();

					// The same INTEGER vodId is read as an int here, but as a string in
					// getSeriesData.
					channelsModel.setSeriesId(cursor.getInt(cursor.getColumnIndex("vodId")));
					channelsModel.setName(cursor.getString(cursor.getColumnIndex("vodName")));
					channelsModel.setCover(cursor.getString(cursor.getColumnIndex("chLogo")));
					channelsModel.setRating(cursor.getString(cursor.getColumnIndex("vodRating")));
					channelsModel.setGenre(cursor.getString(cursor.getColumnIndex("vodGenre")));
					channelsModel.setReleaseDate(cursor.getString(cursor.getColumnIndex("vodYear")));
					channelsModel.setLast_modified(cursor.getString(cursor.getColumnIndex("chDate")));

					channelsModel.setDirector(cursor.getString(cursor.getColumnIndex("vodDirector")));
					channelsModel.setCast(cursor.getString(cursor.getColumnIndex("vodActor")));
					channelsModel.setPlot(cursor.getString(cursor.getColumnIndex("vodDesc")));

					channelsList.add(channelsModel);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		cursor.close();
		db.close();
		return channelsList;
	}

	public final
	boolean containsSeries(String streamId, String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		boolean contains = false;
		SQLiteDatabase db = this.getReadableDatabase();

		String query = ViewHelpers.concat2("SELECT * FROM ", quoteIdentifier(tBname));
		Cursor cursor = db.rawQuery(query, new String[]{});

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Compares vodId as text with equals, so streamId must be the plain integer
					// form: "42" matches a stored 42, while "042" does not. The scan stops at the
					// first match, and an empty table returns false.
					if (cursor.getString(cursor.getColumnIndex("vodId")).equals(streamId))
					{
						contains = true;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		cursor.close();
		db.close();
		return contains;
	}

	// creates the list's table on first use
	public final
	void ensureTable(String tableName) {
		SQLiteDatabase db2 = this.getReadableDatabase();
		boolean tableExist = false;
		// The bare name goes in as a bound argument, while CREATE TABLE below uses the quoted form
		// of the same name.
		String query2 = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor2 = db2.rawQuery(query2, new String[]{tableName});
		if (cursor2 != null) {
			if (cursor2.getCount() > 0) {
				tableExist = true;
			}
			cursor2.close();
		}
		// This runs only when sqlite_master has no such table, so the CREATE statement executes
		// once per list.
		if (!tableExist) {
			SQLiteDatabase db = this.getWritableDatabase();
			StringBuilder createTableSql = AppHelpers.newBuilderWithStrings("CREATE TABLE ",
				quoteIdentifier(tableName), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
			// vodId is INTEGER here, unlike TEXT in the movie tables. The remaining fourteen
			// columns are TEXT, and there is no chDuration column.
			ViewHelpers.appendFour(createTableSql, "vodId", " INTEGER, ", "vodName",  " TEXT, ");
			ViewHelpers.appendFour(createTableSql, "chLogo", " TEXT, ", "vodRating",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodAge", " TEXT, ", "vodGenre",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodYear", " TEXT,", "chDate",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodDirector", " TEXT,", "vodActor",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodDesc", " TEXT,", "vodStream", " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodHasFiles", " TEXT,", "movietmdbid", " TEXT,");
			createTableSql
				.append("orgVodGenre").append(" TEXT)");
			db.execSQL(createTableSql.toString());
			// Callers request a new handle after this returns, and the helper reopens the closed
			// database.
			db.close();
		}
	}

	// The series screens keep favourites under these names: SeriesChannels for M3U lists,
	// SeriesDatum for Stalker portals.
	public final void addFavorite(SeriesChannels channel, String listname) {
		insertSeriesChannel(channel, listname);
	}

	public final void addFavourite(SeriesChannels channel, String listname) {
		insertSeriesChannel(channel, listname);
	}

	public final void addSeries(SeriesChannels channel, String listname) {
		insertSeriesChannel(channel, listname);
	}

	public final void addFavourite(SeriesDatum channel, String listname) {
		insertSeriesDatum(channel, listname);
	}

	public final void insertSeries(SeriesDatum channel, String listname) {
		insertSeriesDatum(channel, listname);
	}

	/**
	 * remove, removeFavorite, removeFavourite and removeSeries all delete SeriesChannels rows by
	 * name.
	 */
	public final void remove(SeriesChannels channel, String listname) {
		deleteSeriesChannel(channel, listname);
	}

	public final void removeFavorite(SeriesChannels channel, String listname) {
		deleteSeriesChannel(channel, listname);
	}

	public final void removeFavourite(SeriesChannels channel, String listname) {
		deleteSeriesChannel(channel, listname);
	}

	public final void removeSeries(SeriesChannels channel, String listname) {
		deleteSeriesChannel(channel, listname);
	}

	/**
	 * These SeriesDatum overloads also delete by name, through deleteSeriesDatum.
	 */
	public final void removeFavourite(SeriesDatum channel, String listname) {
		deleteSeriesDatum(channel, listname);
	}

	public final void removeItem(SeriesDatum channel, String listname) {
		deleteSeriesDatum(channel, listname);
	}

	public final void removeSeries(SeriesDatum channel, String listname) {
		deleteSeriesDatum(channel, listname);
	}

	/**
	 * contains, isFavorite, isFavourite, containsId and isSeriesFavourite all use the text
	 * comparison in containsSeries.
	 */
	public final boolean contains(String streamId, String listname) {
		return containsSeries(streamId, listname);
	}

	public final boolean isFavorite(String streamId, String listname) {
		return containsSeries(streamId, listname);
	}

	public final boolean isFavourite(String streamId, String listname) {
		return containsSeries(streamId, listname);
	}

	/**
	 * getAllSeries, getSeries and getAll return only the SeriesChannels view; getSeriesData gives
	 * the SeriesDatum view.
	 */
	public final ArrayList<SeriesChannels> getAllSeries(String listname) {
		return getSeriesChannels(listname);
	}

	public final ArrayList<SeriesChannels> getSeries(String listname) {
		return getSeriesChannels(listname);
	}

	public final ArrayList<SeriesChannels> getAll(String listname) {
		return getSeriesChannels(listname);
	}

	// Removes the series with this id; the series details page knows only the id.
	public final void deleteSeries(String seriesId, String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		// The text seriesId is compared with an INTEGER-affinity column, and SQLite converts
		// numeric text first, so "42" deletes the row stored as 42. Unlike the name-based deletes,
		// this removes rows by id.
		db.delete(quoteIdentifier(tBname), "vodId = ?", new String[]{seriesId});
		db.close();
	}

	public final void add(SeriesChannels channel, String listname) {
		insertSeriesChannel(channel, listname);
	}

	public final boolean containsId(String streamId, String listname) {
		return containsSeries(streamId, listname);
	}

	public final void remove(SeriesDatum channel, String listname) {
		deleteSeriesDatum(channel, listname);
	}

	public final boolean isSeriesFavourite(String streamId, String listname) {
		return containsSeries(streamId, listname);
	}

	public final void addSeriesToFavourites(SeriesChannels channel, String listname) {
		insertSeriesChannel(channel, listname);
	}

	/**
	 * This forwards to the same name-based delete as remove.
	 */
	public final void removeSeriesFromFavourites(SeriesChannels channel, String listname) {
		deleteSeriesChannel(channel, listname);
	}
}
