/*
 * Keeps a set of locked channel names in its own SQLite file in the app's files directory. The
 * file is opened lazily and then held open in the database field between calls. Every operation
 * calls ensureOpen first and does nothing, or returns an empty Vector, when no open database
 * results.
 */
package app.storage;

import app.settings.PortalUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public final class LockedChannelsStore {

  public Context context;
  /**
   * Null until the first ensureOpen call; after that it stays open, since nothing here closes it.
   */
  public SQLiteDatabase database = null;

  public LockedChannelsStore(Context context) {
    this.context = context;
  }

  /**
   * Reuses an open handle; otherwise it opens or creates the file named by
   * PortalUtils.lockedChannelsDbName. The table is created only when that file did not exist
   * before this call.
   */
  public final boolean ensureOpen() {
    if (database != null && database.isOpen()) {
      return true;
    }

    File dbfile = new File(context.getFilesDir(), PortalUtils.lockedChannelsDbName);
    boolean existed = dbfile.exists();
    database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
    if (!existed) {
      database.execSQL("CREATE  TABLE lockedchannels (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
    }

    return database != null && database.isOpen();
  }

  public final void addLockedChannel(String str) {
    if (!ensureOpen()) return;
    // Single quotes are doubled, the SQL way of writing a quote inside a literal. Because the
    // channel column is UNIQUE, inserting a stored name again fails with an SQLException from
    // execSQL.
    database.execSQL("INSERT INTO lockedchannels (channel) VALUES('" + str.replaceAll("'", "''") + "')");
  }

  public final Vector<String> getLockedChannels() {
    Vector<String> vector = new Vector<>();
    if (!ensureOpen()) return vector;
    Cursor cursor = database.rawQuery("SELECT channel FROM lockedchannels", null);
    while (cursor.moveToNext()) {
      vector.add(cursor.getString(cursor.getColumnIndex("channel")));
    }
    cursor.close();
    return vector;
  }

  public final void removeLockedChannel(String str) {
    if (!ensureOpen()) return;
    database.execSQL("DELETE FROM lockedchannels WHERE channel='" + str.replaceAll("'", "''") + "'");
  }

    // The live screen unlocks a channel under this name.
    public final void unlockChannel(String str) {
        removeLockedChannel(str);
    }
}
