/*
 * Stores favourite channel keys for live, VOD and series lists in a SQLite file under the app's
 * files directory, one table per kind with a UNIQUE channel column. Every method first calls
 * openDatabase, which reuses the handle kept in the database field or opens the file, so all
 * methods share one connection that stays open between calls. Values go into the SQL text after
 * each single quote is doubled, so a key like Bob's is written as 'Bob''s'. Readers return a new
 * Vector, empty when the table has no rows; the methods at the end forward to the live-favourite
 * methods.
 */
package app.db;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public final class FavouritesStore {
    
    public SQLiteDatabase database = null;
    public Context context;
    
    public FavouritesStore(Context context) {
        this.context = context;
    }
    
    public final boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File f;
        boolean exist;
        // The file name comes from PortalUtils.solsLegacyDbName; whether the file existed is read
        // before openOrCreateDatabase, because that call creates it.
        f = new File(context.getFilesDir(), PortalUtils.solsLegacyDbName);
        exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        
        // Tables are created only on the first open that finds no file; an existing file is used
        // with whatever tables it already holds.
        if (!exist) {
            database.execSQL("CREATE  TABLE main.favourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE  TABLE main.loadedserversname (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , server VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE  TABLE main.vodfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE  TABLE main.seriesfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
        }
        
        // openOrCreateDatabase throws when it cannot open the file, so reaching this point
        // normally means the handle is open and true is returned.
        if (database != null && database.isOpen()) {
            return true;
        } else {
            return false;
        }
    }
    
    public final void addFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            // A channel already in the table breaks the UNIQUE rule, and execSQL reports that as
            // an exception that reaches the caller, since nothing here catches it.
            database.execSQL("INSERT INTO main.favourite (channel) VALUES('" + channel + "')");
        }
    }
    
    public final void removeFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            // Deleting a channel that is not stored changes no rows and raises nothing.
            database.execSQL("DELETE FROM main.favourite WHERE channel='" + channel + "'");
        }
    }
    
    public final void addSeriesFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            database.execSQL("INSERT INTO main.seriesfavourite (channel) VALUES('" + channel + "')");
        }
    }
    
    public final void addVodFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            database.execSQL("INSERT INTO main.vodfavourite (channel) VALUES('" + channel + "')");
        }
    }
    
    public final void removeSeriesFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            database.execSQL("DELETE FROM main.seriesfavourite WHERE channel='" + channel + "'");
        }
    }
    
    public final void removeVodFavourite(String channel) {
        if (openDatabase()) {
            channel = channel.replaceAll("'", "''");
            database.execSQL("DELETE FROM main.vodfavourite WHERE channel='" + channel + "'");
        }
    }
    
    public final Vector<String> getFavourites() {
        Vector<String> favourites = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.favourite", null);
            // moveToNext on a fresh cursor moves to the first row, so this loop reads every row,
            // and none when the table is empty.
            while (cursor.moveToNext()) {
                favourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return favourites;
    }
    
    public final Vector<String> getSeriesFavourites() {
        Vector<String> seriesFavourites = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.seriesfavourite", null);
            while (cursor.moveToNext()) {
                seriesFavourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return seriesFavourites;
    }
    
    public final Vector<String> getVodFavourites() {
        Vector<String> vodFavourites = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.vodfavourite", null);
            while (cursor.moveToNext()) {
                vodFavourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return vodFavourites;
    }
    
    // The live screens and the movie player keep favourite keys under these names.

    public final void add(String channel) {
        addFavourite(channel);
    }

    public final void removeFavorite(String channel) {
        removeFavourite(channel);
    }

    public final void deleteFavourite(String channel) {
        removeFavourite(channel);
    }

    public final Vector<String> get() {
        return getFavourites();
    }

    public final Vector<String> getAll() {
        return getFavourites();
    }

    public final Vector<String> getFavorites() {
        return getFavourites();
    }

    public final Vector<String> getValue() {
        return getFavourites();
    }
}
