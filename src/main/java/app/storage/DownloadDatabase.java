/*
 * Keeps a record of downloaded movies in a SQLite file on a secondary external storage volume,
 * opened directly rather than through SQLiteOpenHelper. openDatabase opens the file once and
 * caches the handle in database. Both insertDownload and open go through it, so callers never have
 * to open the database first.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import androidx.core.content.ContextCompat;

public final class DownloadDatabase {
    /**
     * Names of the downloads table's columns. Their order differs from the CREATE TABLE order
     * below, so look columns up by name, not by position.
     */
    public String[] columnNames = {"id", "MOVIENAME", "DURATION", "RATING", "POSTER", "AGE", "FilePath", "DESCRIPTION", "release_date"};

    public Context context;
    public SQLiteDatabase database = null;

    public DownloadDatabase(final Context context) {
        this.context = context;
    }

    public final boolean openDatabase() {
        try {
            if (database != null && database.isOpen()) {
                return true;
            }
            // Index 1 takes the second entry of getExternalFilesDirs, a secondary volume. With
            // only one volume this throws, and the catch below turns that into false.
            String path = ContextCompat.getExternalFilesDirs(context, null)[1].getPath();
            File databaseFile = new File(path, "DownloadsDB.db");
            // The table is created only when the file is new; an existing file is opened as it is.
            if (!databaseFile.exists()) {
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                database.execSQL("CREATE TABLE downloads(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "MOVIENAME TEXT," +
                    "DURATION TEXT," +
                    "RATING TEXT," +
                    "DESCRIPTION TEXT," +
                    "POSTER TEXT," +
                    "AGE TEXT," +
                    "FilePath TEXT," +
                    "release_date TEXT" +
                    ")"
                );
            } else {
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            }
            return database != null && database.isOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean insertDownload(final String MovieName, final String Duration, final String Rating, final String Description,
                                        final String Poster, final String Age, final String FilePath, final String Release) {

        if (!openDatabase()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("MOVIENAME", MovieName);
        values.put("DURATION", Duration);
        values.put("RATING", Rating);
        values.put("DESCRIPTION", Description);
        values.put("POSTER", Poster);
        values.put("AGE", Age);
        values.put("FilePath", FilePath);
        values.put("release_date", Release);
        // Any argument may be null and is stored as NULL. The result is true when SQLite returns a
        // row id rather than -1.
        return database.insert("downloads", null, values) != -1;
    }

    // The downloads page opens the database under this name.
    public final boolean open() {
        return openDatabase();
    }
}
