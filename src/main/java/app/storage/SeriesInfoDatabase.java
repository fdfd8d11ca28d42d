/*
 * Remembers a season name and an episode name for each series name in its own SQLite file, opened
 * on demand: openDatabase opens the file once, creates the seriesseasonepisodeinfo table when the
 * file is new, and keeps the connection in the database field. Rows are added with addEpisode and
 * changed later with updateSeasonAndEpisode. The two getters return the value from the first
 * matching row, or an empty string when there is none.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.settings.PortalUtils;

import java.io.File;

public final class SeriesInfoDatabase {
    public Context context;
    public SQLiteDatabase database = null;

    public SeriesInfoDatabase(Context context) {
        this.context = context;
    }

    public final void addEpisode(String seriesname, String seasonname, String episodename) {
        try {
            if (openDatabase()) {
                String newSeriesname = seriesname.replaceAll("'", "''");

                // Only the series name is inlined, with its apostrophes doubled; season and
                // episode are bound. Rows are never merged, so a second call for the same series
                // adds another row.
                database.execSQL("INSERT INTO seriesseasonepisodeinfo (SERIES_NAME,SEASON_NAME,EPISODE_NAME) VALUES('" + newSeriesname + "',?,?)", new Object[]{seasonname, episodename});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getEpisodeName(String seriesname) {
        Cursor c = null;
        // Stays empty when the database does not open or the series has no row; with several rows,
        // only the first one from the cursor counts.
        String episode_name = "";
        try {
            if (openDatabase()) {
                String newSeriesname = seriesname.replaceAll("'", "''");
                c = database.rawQuery("SELECT EPISODE_NAME FROM seriesseasonepisodeinfo WHERE SERIES_NAME='" + newSeriesname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    episode_name = c.getString(0);
                    c.close();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return episode_name;
    }

    public final String getSeasonName(String seriesname) {
        Cursor c = null;
        String season_name = "";
        try {
            if (openDatabase()) {
                String newSeriesname = seriesname.replaceAll("'", "''");
                c = database.rawQuery("SELECT SEASON_NAME FROM seriesseasonepisodeinfo WHERE SERIES_NAME='" + newSeriesname + "'", null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    season_name = c.getString(0);
                    c.close();
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return season_name;
    }

    public final boolean hasSeries(String seriesname) {
        boolean hasSeries = false;
        if (openDatabase()) {
            // Compares in Java with equals against the raw name, not the escaped one, so the match
            // is exact and case-sensitive; it stops at the first hit but reads every row in the
            // worst case.
            Cursor c = database.rawQuery("SELECT SERIES_NAME FROM seriesseasonepisodeinfo", null);
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndex("SERIES_NAME")).equals(seriesname)) {
                    hasSeries = true;
                    break;
                }
            }
            c.close();
        }
        return hasSeries;
    }

    public final boolean openDatabase() {
        boolean ret = false;
        if (database != null && database.isOpen()) {
            ret = true;
        } else {
            File DbName = new File(context.getFilesDir(), PortalUtils.playerSeriesDbName);
            boolean exist = DbName.exists();
            database = SQLiteDatabase.openOrCreateDatabase(DbName, null);

            // The table is created only when the file did not exist before this call.
            if (!exist) {
                database.execSQL("CREATE TABLE seriesseasonepisodeinfo (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,SERIES_NAME        \tTEXT, SEASON_NAME        \tTEXT, EPISODE_NAME        \tTEXT)");
            }

            ret = database != null && database.isOpen();
        }
        return ret;
    }

    public final void updateSeasonAndEpisode(String seriesname, String seasonname, String episodename) {
        try {
            if (openDatabase()) {
                String newSeriesname = seriesname.replaceAll("'", "''");
                String newSeasonname = seasonname.replaceAll("'", "''");
                String newEpisodename = episodename.replaceAll("'", "''");
                // All three values are inlined with doubled apostrophes. Only existing rows
                // change, every row for the series at once; a series with no row gets none, so
                // addEpisode must come first for it. A null argument throws at replaceAll, and the
                // catch swallows it.
                database.execSQL("UPDATE seriesseasonepisodeinfo SET SEASON_NAME='" + newSeasonname + "', EPISODE_NAME='" + newEpisodename + "' WHERE SERIES_NAME='" + newSeriesname + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The series pages read the saved season under this name.
    public final String getSavedSeason(String seriesname) {
        return getSeasonName(seriesname);
    }
}
