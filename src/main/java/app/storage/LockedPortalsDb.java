/*
 * Stores locked portals as (portalName, type) rows in a SQLite file in the app's files directory,
 * opened directly instead of through a helper. Every read and write first calls openDatabase,
 * which either reuses the handle held in the database field or opens the file and creates the
 * lockedportals table when the file is new. If openDatabase reports false, the call does nothing.
 * Values are spliced into the SQL text with each single quote doubled.
 */
package app.storage;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public final class LockedPortalsDb {
    public Context context;
    /**
     * Null until the first openDatabase call; after that it is reused for as long as it stays
     * open.
     */
    public SQLiteDatabase database = null;

    public LockedPortalsDb(Context context) {
        this.context = context;
    }

    public final void addPortal(String portalName, String type) {
        if (openDatabase()) {
            // Doubling quotes keeps a name such as O'Neil inside its literal as 'O''Neil'.
            // portalName is UNIQUE, so inserting the same name a second time makes execSQL throw.
            // String.valueOf turns a null type into the text "null".
            this.database.execSQL("INSERT INTO lockedportals (portalName,type) VALUES('" + portalName.replaceAll("'", "''") + "','" + String.valueOf(type).replaceAll("'", "''") + "')");
        }
    }

    public final Vector<String> getPortals() {
        Vector<String> portals = new Vector<>();
        if (openDatabase()) {
            Cursor cursor = this.database.rawQuery("SELECT portalName,type FROM lockedportals", null);
            while (cursor.moveToNext()) {
                // Name and type are joined with no separator, so portal "news" with type "tv"
                // yields "newstv".
                portals.add(cursor.getString(cursor.getColumnIndex("portalName")) + cursor.getString(cursor.getColumnIndex("type")));
            }
            cursor.close();
        }
        return portals;
    }

    public final boolean openDatabase() {
        if (!(this.database == null || !this.database.isOpen())) {
            return true;
        }
        File databaseFile = new File(this.context.getFilesDir(), PortalUtils.lockedPortalsDbName);
        // This must be checked before opening, because openOrCreateDatabase creates the file and
        // exists() would then be true.
        boolean recordsExists = databaseFile.exists();
        this.database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // A new database file has no table yet
        if (!recordsExists) {
            this.database.execSQL("CREATE  TABLE lockedportals (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , portalName VARCHAR(500) NOT NULL  UNIQUE , type VARCHAR(500) NOT NULL )");
        }
        return this.database != null && this.database.isOpen();
    }

    public final void removePortal(String portalName, String type) {
        if (openDatabase()) {
            // A row is removed only when both its name and its type match.
            this.database.execSQL( "DELETE FROM lockedportals where portalName='" + portalName.replaceAll("'", "''") + "' AND type='" + String.valueOf(type).replaceAll("'", "''") + "'");
        }
    }

    // The portals page locks portals and lists them under these names.
    public final void add(String portalName, String type) {
        addPortal(portalName, type);
    }

    public final void lockPortal(String portalName, String type) {
        addPortal(portalName, type);
    }

    public final Vector<String> getAll() {
        return getPortals();
    }

    public final Vector<String> getLockedPortals() {
        return getPortals();
    }
}
