/*
 * Records which season and episode were last seen per series in one SQLite table, in a file under
 * the app's files directory opened through a handle kept in the database field. addSeriesEpisode
 * always inserts a new row and updateSeriesEpisode only changes rows that already exist, so
 * hasSeries is what tells whether a series already has a row. Errors in the two writers are
 * printed and swallowed.
 */
package app.db;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class SeriesEpisodeStore {
    
    public SQLiteDatabase database = null;
    public Context context;
    
    public SeriesEpisodeStore(Context context) {
        this.context = context;
    }
    
    public final boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File f;
        boolean exist;
        f = new File(context.getFilesDir(), PortalUtils.m3uSeriesDbName);
        exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        
        // The table is made only when the file did not exist before openOrCreateDatabase created
        // it.
        if (!exist) {
            database.execSQL("CREATE TABLE seriesseasonepisodeinfo (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,SERIES_NAME        \tTEXT, SEASON_NAME        \tTEXT, EPISODE_NAME        \tTEXT)");
        }
        
        if (database != null && database.isOpen()) {
            return true;
        } else {
            return false;
        }
    }
    
    public final void addSeriesEpisode(String seriesEpisode, String seriesSeason, String seriesName) {
        try {
            
            if (openDatabase()) {
                
                // The first argument fills SERIES_NAME, the second SEASON_NAME and the third
                // EPISODE_NAME; only the first is placed in the SQL text, so only it has its
                // quotes doubled.
                seriesEpisode = seriesEpisode.replaceAll("'", "''");
                
                // season and episode are bound as arguments so quotes in them cannot break the statement
                database.execSQL("INSERT INTO seriesseasonepisodeinfo (SERIES_NAME,SEASON_NAME,EPISODE_NAME) VALUES('" + seriesEpisode + "',?,?)", new Object[]{seriesSeason, seriesName});
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public final void updateSeriesEpisode(String serie_name, String seasonNumber, String episodeNumber) {
        try {
            if (openDatabase()) {
                serie_name = serie_name.replaceAll("'", "''");
                seasonNumber = seasonNumber.replaceAll("'", "''");
                episodeNumber = episodeNumber.replaceAll("'", "''");
                
                // Changes every row whose SERIES_NAME equals the name; when none matches, nothing
                // is written and no error is raised.
                database.execSQL("UPDATE seriesseasonepisodeinfo SET SEASON_NAME='" + seasonNumber + "', EPISODE_NAME='" + episodeNumber + "' WHERE SERIES_NAME='" + serie_name + "'");
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public final boolean hasSeries(String hasSerieName) {
        boolean hasAlreadySeenEpisode = false;
        if (openDatabase()) {
            Cursor cursor = database.rawQuery("SELECT SERIES_NAME FROM seriesseasonepisodeinfo", null);
            while (cursor.moveToNext()) {
                String seriesEpisode = cursor.getString(cursor.getColumnIndex("SERIES_NAME"));
                // The match is exact and case-sensitive, and the scan stops at the first equal
                // name.
                if (seriesEpisode.equals(hasSerieName)) {
                    hasAlreadySeenEpisode = true;
                    break;
                }
            }
            
            cursor.close();
        }
        
        return hasAlreadySeenEpisode;
    }
    
    
}
