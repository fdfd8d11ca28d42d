/*
 * Records viewed movies in the SQLite database historymoviesdb1125, using one table per key whose
 * name tableName derives from that key. Every public method follows the same order: derive the
 * table name, call createTableIfMissing so the later SQL never meets a missing table, get the
 * helper's database, run one statement, then close it. Two row shapes share one schema:
 * insertMovie and getMovies map VodDatum objects across all columns, while insertChannel and
 * getChannels map MovieChannels objects onto six of them. Deletes match rows by vodName, and
 * inserts compare the current row count with PortalUtils.pollIntervalSeconds.
 */
package app.storage;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import android.annotation.SuppressLint;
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

public final class MoviesHistoryDb extends SQLiteOpenHelper {
    /**
     * Left empty because no table exists at file creation; each key's table is made on first use
     * by createTableIfMissing.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    public MoviesHistoryDb(Context context) {
        super(context, "historymoviesdb1125", null, 1);
    }

    /**
     * Stores one VodDatum in the key's table. The count comes from getMovies, which reads and
     * rebuilds every stored row. Below the limit, the row is simply added. At or above it, rows
     * with the same vodName are deleted first, so a title already present ends up stored once as a
     * fresh row with a new, higher id; a title not yet stored is added all the same.
     */
    public final void insertMovie(VodDatum vodDatum, String str) {
        Log.d("MoviesHistoryDB", "insertCatData: " + vodDatum.getId());
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        SQLiteDatabase writableDatabase;
        // If the limit were 3 and the table already held 3 rows, 3 < 3 fails and the else branch
        // runs.
        if (getMovies(str).size() < PortalUtils.pollIntervalSeconds) {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("vodId", vodDatum.getId());
            contentValues.put("vodName", vodDatum.getName());
            contentValues.put("chLogo", vodDatum.getScreenshotUri());
            contentValues.put("vodRating", vodDatum.getRatingImdb());
            contentValues.put("vodAge", vodDatum.getAge());
            contentValues.put("vodGenre", vodDatum.getGenresStr());
            contentValues.put("vodYear", vodDatum.getYear());
            contentValues.put("chDate", vodDatum.getAdded());
            contentValues.put("chDuration", vodDatum.getTime());
            contentValues.put("vodDirector", vodDatum.getDirector());
            contentValues.put("vodActor", vodDatum.getActors());
            contentValues.put("vodDesc", vodDatum.getDescription());
            contentValues.put("vodStream", vodDatum.getCmd());
            contentValues.put("vodHasFiles", vodDatum.getHasFiles());
            // Left out when tmdb_id is null, so the column stays NULL and getMovies reads it back
            // as null.
            if (vodDatum.tmdb_id != null) {
                contentValues.put("movietmdbid", vodDatum.tmdb_id.toString());
            }
            writableDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        } else {
            // deleteMovie gets and closes its own database, so the writable handle here is fetched
            // only after it returns.
            deleteMovie(vodDatum, str);
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("vodId", vodDatum.getId());
            contentValues.put("vodName", vodDatum.getName());
            contentValues.put("chLogo", vodDatum.getScreenshotUri());
            contentValues.put("vodRating", vodDatum.getRatingImdb());
            contentValues.put("vodAge", vodDatum.getAge());
            contentValues.put("vodGenre", vodDatum.getGenresStr());
            contentValues.put("vodYear", vodDatum.getYear());
            contentValues.put("chDate", vodDatum.getAdded());
            contentValues.put("chDuration", vodDatum.getTime());
            contentValues.put("vodDirector", vodDatum.getDirector());
            contentValues.put("vodActor", vodDatum.getActors());
            contentValues.put("vodDesc", vodDatum.getDescription());
            contentValues.put("vodStream", vodDatum.getCmd());
            contentValues.put("vodHasFiles", vodDatum.getHasFiles());
            if (vodDatum.tmdb_id != null) {
                contentValues.put("movietmdbid", vodDatum.tmdb_id.toString());
            }
            writableDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        }
        // This closes the helper's cached connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        writableDatabase.close();
    }

    /**
     * Scans every row and compares vodId as an integer with i, stopping at the first match.
     * Returns false for an empty table. vodId is stored as text and getInt converts it, so a
     * stored "42" matches 42.
     */
    public final boolean hasMovie(int i, String str) {
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ViewHelpers.concat2("SELECT * FROM ", quoteIdentifier(tableName)), new String[0]);
        boolean found = false;
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                while (true) {
                    if (rawQuery.getInt(rawQuery.getColumnIndex("vodId")) == i) {
                        found = true;
                        break;
                    } else if (!rawQuery.moveToNext()) {
                        break;
                    }
                }
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return found;
    }

    /**
     * Looks up sqlite_master with the bare name bound as a parameter, because tbl_name holds names
     * unquoted, while CREATE TABLE uses the quoted form. The schema is an autoincrement id plus
     * sixteen TEXT columns. TEXT affinity stores numbers put by insertMovie, such as vodHasFiles,
     * as text, and getMovies converts them back with getInt. This must run before any SELECT,
     * INSERT or DELETE here, since SQLite throws on a table that does not exist.
     */
    public final void createTableIfMissing(String str) {
        boolean tableExists;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{str});
        tableExists = false;
        if (rawQuery != null) {
            // DISTINCT keeps the count at 0 or 1, so any row means the table is already there.
            tableExists = rawQuery.getCount() > 0;
            rawQuery.close();
        }
        if (!tableExists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("CREATE TABLE ");
            sb2.append(quoteIdentifier(str));
            sb2.append("(");
            sb2.append("id");
            sb2.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            sb2.append("vodId");
            sb2.append(" TEXT, ");
            sb2.append("vodName");
            sb2.append(" TEXT, ");
            sb2.append("chLogo");
            sb2.append(" TEXT, ");
            sb2.append("vodRating");
            sb2.append(" TEXT,");
            sb2.append("vodAge");
            sb2.append(" TEXT, ");
            sb2.append("vodGenre");
            sb2.append(" TEXT,");
            sb2.append("vodYear");
            sb2.append(" TEXT,");
            sb2.append("chDate");
            sb2.append(" TEXT,");
            sb2.append("chDuration");
            sb2.append(" TEXT, ");
            sb2.append("vodDirector");
            sb2.append(" TEXT,");
            sb2.append("vodActor");
            sb2.append(" TEXT,");
            sb2.append("vodDesc");
            sb2.append(" TEXT,");
            sb2.append("vodStream");
            sb2.append(" TEXT,");
            sb2.append("vodHasFiles");
            sb2.append(" TEXT,");
            sb2.append("movietmdbid");
            sb2.append(" TEXT,");
            sb2.append("orgVodGenre");
            sb2.append(" TEXT)");
            writableDatabase.execSQL(sb2.toString());
            writableDatabase.close();
        }
    }

    /**
     * Deletes by name rather than id, so every row sharing this vodName goes, whatever its vodId.
     * String.valueOf turns a null name into "null", which then matches only rows whose name is
     * that text.
     */
    public final void deleteMovie(VodDatum vodDatum, String str) {
        Log.d("MoviesHistoryDB", "deleteFavChannel: " + vodDatum.getId());
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        String[] strArr = {String.valueOf(vodDatum.getName())};
        StringBuilder sb = new StringBuilder();
        sb.append("vodName");
        sb.append(" = ?");
        writableDatabase.delete(quoteIdentifier(tableName), sb.toString(), strArr);
        writableDatabase.close();
    }

    /**
     * Rebuilds one VodDatum per row, or returns an empty vector when the table has no rows.
     */
    @SuppressLint("Range")
    public final Vector<VodDatum> getMovies(String str) {
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        Vector<VodDatum> vector = new Vector<VodDatum>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.buildSelectQuery(vector, "SELECT * FROM ", quoteIdentifier(tableName)), new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    VodDatum vodDatum = new VodDatum();
                    // vodId goes from text through getInt and back to a string, so a stored "42"
                    // comes back as "42".
                    vodDatum.setId(String.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("vodId"))));
                    vodDatum.name = rawQuery.getString(rawQuery.getColumnIndex("vodName"));
                    vodDatum.screenshotUri = rawQuery.getString(rawQuery.getColumnIndex("chLogo"));
                    vodDatum.ratingImdb = rawQuery.getString(rawQuery.getColumnIndex("vodRating"));
                    vodDatum.age = rawQuery.getString(rawQuery.getColumnIndex("vodAge"));
                    vodDatum.year = rawQuery.getString(rawQuery.getColumnIndex("vodYear"));
                    vodDatum.added = rawQuery.getString(rawQuery.getColumnIndex("chDate"));
                    vodDatum.director = rawQuery.getString(rawQuery.getColumnIndex("vodDirector"));
                    vodDatum.actors = rawQuery.getString(rawQuery.getColumnIndex("vodActor"));
                    vodDatum.description = rawQuery.getString(rawQuery.getColumnIndex("vodDesc"));
                    vodDatum.cmd = rawQuery.getString(rawQuery.getColumnIndex("vodStream"));
                    // The text in vodHasFiles is read with getInt, so a stored "1" becomes 1.
                    vodDatum.hasFiles = rawQuery.getInt(rawQuery.getColumnIndex("vodHasFiles"));
                    vodDatum.genresStr = rawQuery.getString(rawQuery.getColumnIndex("vodGenre"));
                    vodDatum.tmdb_id = rawQuery.getString(rawQuery.getColumnIndex("movietmdbid"));
                    // Integer.parseInt throws on a null or non-numeric chDuration, and
                    // insertChannel never writes that column, so callers must use this method only
                    // on tables filled by insertMovie.
                    vodDatum.time = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("chDuration")));
                    vector.add(vodDatum);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    /**
     * Uses the same limit as insertMovie, counted with getChannels. At or above it, rows with the
     * same name as movieChannels are removed before the new row is added. Only six columns are
     * written; the rest stay NULL.
     */
    public final void insertChannel(MovieChannels movieChannels, String str) {
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        SQLiteDatabase writableDatabase;
        if (getChannels(str).size() < PortalUtils.pollIntervalSeconds) {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("vodId", movieChannels.getStreamId());
            contentValues.put("vodName", movieChannels.getName());
            contentValues.put("chLogo", movieChannels.getStreamIcon());
            contentValues.put("vodRating", movieChannels.getMovieRating());
            contentValues.put("chDate", movieChannels.getAdded());
            // For these rows vodStream holds the container extension, whereas VodDatum rows store
            // the stream command in the same column.
            contentValues.put("vodStream", movieChannels.getContainer_extension());
            writableDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        } else {
            // deleteChannel gets and closes its own database before the writable handle below is
            // fetched.
            deleteChannel(movieChannels, str);
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("vodId", movieChannels.getStreamId());
            contentValues.put("vodName", movieChannels.getName());
            contentValues.put("chLogo", movieChannels.getStreamIcon());
            contentValues.put("vodRating", movieChannels.getMovieRating());
            contentValues.put("chDate", movieChannels.getAdded());
            contentValues.put("vodStream", movieChannels.getContainer_extension());
            writableDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        }
        writableDatabase.close();
    }

    public final void deleteChannel(MovieChannels movieChannels, String str) {
        // The stream id appears only in the log; the delete below matches on the name alone.
        Log.d("MoviesHistoryDB", "deleteFavChannel: " + movieChannels.getStreamId());
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // A null name becomes "null" here, so only rows literally named that are removed.
        String[] strArr = {String.valueOf(movieChannels.getName())};
        StringBuilder sb = new StringBuilder();
        sb.append("vodName");
        sb.append(" = ?");
        writableDatabase.delete(quoteIdentifier(tableName), sb.toString(), strArr);
        writableDatabase.close();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    // Table name from the key with punctuation stripped
    public static String tableName(String str) {
        // Removes every - , . : / + _ ' @ from the key and appends the result to the builder that
        // AppHelpers.newBuilder makes from "m3u_". For example, "a.b:80/x_y" is stripped to
        // "ab80xy". Keys that differ only in those characters therefore share one table.
        return AppHelpers.newBuilder("m3u_").append(str.
                replaceAll("[-,.:/+_'@]", "")).toString();
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any quote inside it, so SQLite reads it as a
        // single identifier. tableName keeps double quotes, so m3u_a"b becomes "m3u_a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * Builds one MovieChannels per row, or returns an empty list when there are none. It reads
     * only the six columns insertChannel writes and never parses chDuration, so it can read rows
     * written by either insert.
     */
    @SuppressLint("Range")
    public final ArrayList<MovieChannels> getChannels(String str) {
        String tableName = tableName(str);
        createTableIfMissing(tableName);
        ArrayList<MovieChannels> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        arrayList.clear();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append(quoteIdentifier(tableName));
        Cursor rawQuery = readableDatabase.rawQuery(sb.toString(), new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    MovieChannels movieChannels = new MovieChannels();
                    // Same text-to-int-to-text path as in getMovies: a stream id "7" comes back as
                    // "7".
                    movieChannels.setStreamId(String.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("vodId"))));
                    movieChannels.setName(rawQuery.getString(rawQuery.getColumnIndex("vodName")));
                    movieChannels.setStreamIcon(rawQuery.getString(rawQuery.getColumnIndex("chLogo")));
                    movieChannels.setMovieRating(rawQuery.getString(rawQuery.getColumnIndex("vodRating")));
                    movieChannels.setAdded(rawQuery.getString(rawQuery.getColumnIndex("chDate")));
                    movieChannels.setContainer_extension(rawQuery.getString(rawQuery.getColumnIndex("vodStream")));
                    arrayList.add(movieChannels);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    // The movie screens read and edit the history under these names: MovieChannels for M3U lists,
    // VodDatum for Stalker portals.
    public final ArrayList<MovieChannels> getHistory(String str) {
        return getChannels(str);
    }

    public final ArrayList<MovieChannels> getHistoryMovies(String str) {
        return getChannels(str);
    }

    /**
     * These getters return getMovies' result unchanged, so they carry its chDuration parsing
     * precondition.
     */
    public final Vector<VodDatum> getAll(String str) {
        return getMovies(str);
    }

    public final Vector<VodDatum> getItems(String str) {
        return getMovies(str);
    }

    /**
     * Each overload is chosen by its argument type and leads to deleteChannel or deleteMovie, both
     * of which match rows by name only.
     */
    public final void remove(MovieChannels movieChannels, String str) {
        deleteChannel(movieChannels, str);
    }

    public final void removeMovie(MovieChannels movieChannels, String str) {
        deleteChannel(movieChannels, str);
    }

    public final void remove(VodDatum vodDatum, String str) {
        deleteMovie(vodDatum, str);
    }

    public final void removeMovie(VodDatum vodDatum, String str) {
        deleteMovie(vodDatum, str);
    }
}
