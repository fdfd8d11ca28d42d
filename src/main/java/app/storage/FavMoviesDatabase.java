/*
 * Stores favourite movies in one SQLite database, with one table per playlist or portal, named
 * from the list name. Every public operation first derives the table name with tableName and calls
 * ensureTable so the table exists. It then takes a handle from the helper, runs one insert, delete
 * or query, and closes the handle. Rows come from two models: MovieChannels fills a subset of the
 * columns and VodDatum fills nearly all of them. The short methods at the end only forward to the
 * insert, delete, read and lookup methods.
 */
package app.storage;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.util.ArrayList;
import java.util.Vector;

public final class FavMoviesDatabase extends SQLiteOpenHelper {
	public FavMoviesDatabase(Context context) {
		// The version stays at 1 and both lifecycle callbacks are empty because no table exists up
		// front; ensureTable creates each list's table the first time the list is used.
		super(context, "favmoviesdb1125", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
	}

	public static
	String tableName(String listname) {
		// Removes every - , . : / + _ ' @ from the list name and appends the rest to the builder
		// started with "m3u_". For "My-List.tv" the appended part is "MyListtv". Different names
		// can map to one table, as "a.b" and "ab" do.
		return AppHelpers.newBuilder("m3u_").append(listname.replaceAll("[-,.:/+_'@]", "")).toString();
	}

	private static String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
		// SQL then reads the whole name as one identifier, even when it contains spaces.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public final
	void insertChannel(MovieChannels channel, final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// A MovieChannels row fills only the id, name, logo, rating, date and stream columns; the
		// others stay NULL.
		values.put("vodId", channel.getStreamId());
		values.put("vodName", channel.getName());
		values.put("chLogo", channel.getStreamIcon());
		values.put("vodRating", channel.getMovieRating());
		values.put("chDate", channel.getAdded());
		values.put("vodStream", channel.getContainer_extension());
		db.insert(quoteIdentifier(tBname), null, values);
		db.close();
	}

	public final
	void insertMovie(VodDatum channel, final String listname) {
		Log.d("FavMoviesDB", AppHelpers.newBuilder("insertCatData: ").append(channel.getId()).toString());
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
		values.put("chDuration", channel.getTime());
		values.put("vodDirector", channel.getDirector());
		values.put("vodActor", channel.getActors());
		values.put("vodDesc", channel.getDescription());
		values.put("vodStream", channel.getCmd());
		values.put("vodHasFiles", channel.getHasFiles());
		// movietmdbid is written only when tmdb_id is set; otherwise the column stays NULL.
		Object tmdbId = channel.tmdb_id;
		if (tmdbId != null) {
			values.put("movietmdbid", tmdbId.toString());
		}
		// There is no check for an existing row, so adding the same movie twice stores two rows.
		db.insert(quoteIdentifier(tBname), null, values);
		db.close();
	}

	public final
	void deleteChannel(MovieChannels channel, final String listname) {
		Log.d("FavMoviesDB", AppHelpers.newBuilder("deleteFavChannel: ").append(channel.getStreamId()).toString());
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes by name, not by id, so every row with this name is removed, duplicates included.
		// A null name is matched as the text "null" because of String.valueOf.
		db.delete(quoteIdentifier(tBname), "vodName = ?",
			new String[]{String.valueOf(channel.getName())});
		db.close();
	}

	public final
	void deleteMovie(VodDatum channel, final String listname) {
		Log.d("FavMoviesDB", AppHelpers.newBuilder("deleteFavChannel: ").append(channel.getId()).toString());
		String tBname = tableName(listname);
		ensureTable(tBname);
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(quoteIdentifier(tBname), "vodName = ?",
			new String[]{String.valueOf(channel.getName())});
		db.close();
	}

	public final
	Vector<VodDatum> getMovies(final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		Vector<VodDatum> datumList = new Vector<>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The SELECT text is built from the quoted table name, and no arguments are bound.
		String query = ErrorLogger.concatInto(datumList, "SELECT * FROM ", quoteIdentifier(tBname));
		Cursor cursor = db.rawQuery(query, new String[]{});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					VodDatum datum = new VodDatum();
					// vodId is read as an int and converted back to a string for the model.
					datum.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("vodId"))));
					datum.name = cursor.getString(cursor.getColumnIndex("vodName"));
					datum.screenshotUri = cursor.getString(cursor.getColumnIndex("chLogo"));
					datum.ratingImdb = cursor.getString(cursor.getColumnIndex("vodRating"));
					datum.age = cursor.getString(cursor.getColumnIndex("vodAge"));
					datum.year = cursor.getString(cursor.getColumnIndex("vodYear"));
					datum.added = cursor.getString(cursor.getColumnIndex("chDate"));
					datum.director = cursor.getString(cursor.getColumnIndex("vodDirector"));
					datum.actors = cursor.getString(cursor.getColumnIndex("vodActor"));
					datum.description = cursor.getString(cursor.getColumnIndex("vodDesc"));
					datum.cmd = cursor.getString(cursor.getColumnIndex("vodStream"));
					datum.hasFiles = cursor.getInt(cursor.getColumnIndex("vodHasFiles"));
					datum.genresStr = cursor.getString(cursor.getColumnIndex("vodGenre"));

					datum.tmdb_id = cursor.getString(cursor.getColumnIndex("movietmdbid"));
					// chDuration must hold an integer string in every row read here.
					// Integer.parseInt throws NumberFormatException for anything else, NULL
					// included, and that exception leaves this method.
					datum.time = Integer.parseInt(cursor.getString(cursor.getColumnIndex("chDuration")));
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
	ArrayList<MovieChannels> getChannels(final String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		ArrayList<MovieChannels> channelsList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		channelsList.clear();

		String query = "SELECT * FROM " + quoteIdentifier(tBname);
		Cursor cursor = db.rawQuery(query, new String[]{});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					MovieChannels channelsModel = new MovieChannels();

					// Only the columns a MovieChannels insert writes are read back here.
					channelsModel.setStreamId(String.valueOf(cursor.getInt(cursor.getColumnIndex("vodId"))));
					channelsModel.setName(cursor.getString(cursor.getColumnIndex("vodName")));
					channelsModel.setStreamIcon(cursor.getString(cursor.getColumnIndex("chLogo")));
					channelsModel.setMovieRating(cursor.getString(cursor.getColumnIndex("vodRating")));
					channelsModel.setAdded(cursor.getString(cursor.getColumnIndex("chDate")));
					channelsModel.setContainer_extension(cursor.getString(cursor.getColumnIndex("vodStream")));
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
	boolean containsMovie(int streamId, String listname) {
		String tBname = tableName(listname);
		ensureTable(tBname);
		boolean contains = false;
		SQLiteDatabase db = this.getReadableDatabase();

		String query = ViewHelpers.concat2("SELECT * FROM ", quoteIdentifier(tBname));
		Cursor cursor = db.rawQuery(query, new String[]{});

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Scans rows until the first one whose vodId, read as an int, equals streamId;
					// a stored "42" matches streamId 42. An empty table leaves contains false.
					if (cursor.getInt(cursor.getColumnIndex("vodId")) == streamId)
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
		// sqlite_master is queried with the bare name as a bound argument, while CREATE TABLE
		// below uses the quoted form. Both refer to the same table.
		SQLiteDatabase db2 = this.getReadableDatabase();
		boolean tableExist = false;
		String query2 = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor2 = db2.rawQuery(query2, new String[]{tableName});
		if (cursor2 != null) {
			if (cursor2.getCount() > 0) {
				tableExist = true;
			}
			cursor2.close();
		}
		// This runs only when no table of that name is listed, so repeated calls create the table
		// once.
		if (!tableExist) {
			SQLiteDatabase db = this.getWritableDatabase();

			// Builds id plus sixteen TEXT columns, vodId through orgVodGenre. These names must
			// match the ones used by the insert and read methods.
			StringBuilder createTableSql = AppHelpers.newBuilderWithStrings("CREATE TABLE ",
				quoteIdentifier(tableName), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
			ViewHelpers.appendFour(createTableSql, "vodId", " TEXT, ", "vodName",  " TEXT, ");
			ViewHelpers.appendFour(createTableSql, "chLogo", " TEXT, ", "vodRating",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodAge", " TEXT, ", "vodGenre",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodYear", " TEXT,", "chDate",  " TEXT,");
			ViewHelpers.appendFour(createTableSql, "chDuration", " TEXT, ", "vodDirector", " TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodActor", " TEXT,", "vodDesc"," TEXT,");
			ViewHelpers.appendFour(createTableSql, "vodStream", " TEXT,", "vodHasFiles", " TEXT,");
			createTableSql
				.append("movietmdbid").append(" TEXT,")
				.append("orgVodGenre").append(" TEXT)");
			db.execSQL(createTableSql.toString());
			// Callers ask the helper for a handle again after this returns, and the helper reopens
			// a closed database.
			db.close();
		}
	}

	// The movie screens keep favourites under these names: MovieChannels for M3U lists, VodDatum
	// for Stalker portals.
	public final void addMovie(MovieChannels channel, String listname) {
		insertChannel(channel, listname);
	}

	/**
	 * Both remove overloads and removeMovie delete every row sharing the model's name.
	 */
	public final void remove(MovieChannels channel, String listname) {
		deleteChannel(channel, listname);
	}

	public final void removeMovie(MovieChannels channel, String listname) {
		deleteChannel(channel, listname);
	}

	/**
	 * streamId is matched as an int against vodId; contains and isFavourite do the same.
	 */
	public final boolean isFavorite(int streamId, String listname) {
		return containsMovie(streamId, listname);
	}

	public final boolean isFavourite(int streamId, String listname) {
		return containsMovie(streamId, listname);
	}

	public final ArrayList<MovieChannels> getFavoriteMovies(String listname) {
		return getChannels(listname);
	}

	public final ArrayList<MovieChannels> getFavourites(String listname) {
		return getChannels(listname);
	}

	/**
	 * getAll and getItems return the VodDatum view of the list, while getFavoriteMovies and
	 * getFavourites return the MovieChannels view of the same table.
	 */
	public final Vector<VodDatum> getAll(String listname) {
		return getMovies(listname);
	}

	public final Vector<VodDatum> getItems(String listname) {
		return getMovies(listname);
	}

	public final void add(VodDatum channel, String listname) {
		insertMovie(channel, listname);
	}

	public final boolean contains(int streamId, String listname) {
		return containsMovie(streamId, listname);
	}

	public final void addMovie(VodDatum channel, String listname) {
		insertMovie(channel, listname);
	}

	public final void remove(VodDatum channel, String listname) {
		deleteMovie(channel, listname);
	}

	public final void removeMovie(VodDatum channel, String listname) {
		deleteMovie(channel, listname);
	}

	public final void addChannel(MovieChannels channel, String listname) {
		insertChannel(channel, listname);
	}

	public final void addFavourite(MovieChannels channel, String listname) {
		insertChannel(channel, listname);
	}

	public final void removeFavourite(MovieChannels channel, String listname) {
		deleteChannel(channel, listname);
	}

	public final void insert(VodDatum channel, String listname) {
		insertMovie(channel, listname);
	}

	/**
	 * delete and remove both go to deleteMovie, which matches by name as deleteChannel does.
	 */
	public final void delete(VodDatum channel, String listname) {
		deleteMovie(channel, listname);
	}
}
