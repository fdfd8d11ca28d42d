/*
 * Stores saved playlist or portal entries in one url_data table, managed by SQLiteOpenHelper at
 * schema version 2: url, mac, credentials, type, date, portal name, short code, connection limit
 * and enforced flag. Writers take a writable database from the helper and pass values through
 * ContentValues, so every value is bound rather than inlined. The has methods report whether any
 * row matches an exact value, and getAllUrls turns every row into a url_data object. The alias
 * methods near the end forward unchanged.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.url_data;

import java.util.ArrayList;

public final class UrlDatabase extends SQLiteOpenHelper {
    /** attributes */
    public String[] columns = new String[]{"id", "url", "mac" , "Username", "Password", "type", "date","PortalName","shortCode"
            ,"max_connections","enforced"};

    public UrlDatabase(Context context) {
        // Version 2 means a database created at version 1 goes through onUpgrade once, when it is
        // next opened.
        super(context, "urls_db", null, 2);
    }

    /** Table creation*/
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the enforced column here directly, so it never goes through
        // onUpgrade.
        db.execSQL("CREATE TABLE url_data(id integer primary key autoincrement,url text,mac text,Username text,Password text,date text,type text,PortalName text,shortCode " +
                "text,max_connections text,enforced text);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion){
            // The default 'no' makes rows saved before the upgrade read back as no.
            db.execSQL("ALTER TABLE url_data ADD COLUMN enforced text DEFAULT 'no';");
        }
    }

    /** queries*/
    public void insertUrl(final String mac, final String Username, final String Password, final String url
            , final String dateTimeString ,final String type,final String portalName,final String shortCode,
                          final String maxConnections,final String enforced) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("max_connections", maxConnections);
        contentValues.put("date", dateTimeString);
        contentValues.put("url", url);
        contentValues.put("mac ", mac);
        contentValues.put("Username", Username);
        contentValues.put("Password", Password);
        contentValues.put("type", type);
        contentValues.put("PortalName", portalName);
        contentValues.put("shortCode", shortCode);
        contentValues.put("enforced", enforced);

        // The row id that insert returns, -1 on error, is ignored. No duplicate check is made, so
        // the same url and portal can be stored twice unless the caller checks hasUrlInPortal
        // first.
        db.insert("url_data", null, contentValues);
    }

    public int updateUrl(final String portalName,final int id, final String Username, final String Password, final String url
                                    , final String maxConnections, final String dateTimeString) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", url);
        contentValues.put("Username", Username);
        contentValues.put("Password", Password);
        contentValues.put("max_connections", maxConnections);
        contentValues.put("date", dateTimeString);
        contentValues.put("PortalName", portalName);
        // Returns the number of rows changed, 0 when no row has this id; mac, type, shortCode and
        // enforced keep their stored values.
        return db.update("url_data", contentValues, "id = ?", new String[]{String.valueOf(id)});
    }
    public int updatePortalAndDate(final String portalName, final String url, final int id, final String md5portalUrl){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", url);
        contentValues.put("PortalName", portalName);
        // The md5portalUrl argument goes into the date column and replaces the date stored there.
        contentValues.put("date", md5portalUrl);
        return db.update("url_data", contentValues, "id = ?", new String[]{String.valueOf(id)});
    }


    public Boolean hasUrlInPortal(String url, String PortalName) {
        SQLiteDatabase database = getReadableDatabase();
        // Url and PortalName must both match exactly; any one matching row makes this true.
        Cursor cursor = database.query("url_data", this.columns, "url = ? AND PortalName = ?", new String[]{url, PortalName}, null, null, null);
        return cursor.getCount() > 0;
    }

    public ArrayList getAllUrls() throws SQLException {
        SQLiteDatabase dbUrl = getReadableDatabase();
        ArrayList<url_data> array_list = new ArrayList<url_data>();
        Cursor cursor = dbUrl.query("url_data", this.columns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The constructor takes mac, user, pass, date, url, type and id before the rest,
                // so each argument is picked by its index in columns, not in column order. An
                // empty table gives an empty list.
                url_data url_data = new url_data(
                        cursor.getString(2),//mac
                        cursor.getString(3),//user
                        cursor.getString(4),//pass
                        cursor.getString(6),//date
                        cursor.getString(1),//url
                        cursor.getString(5),//type
                        cursor.getInt(0),
                        cursor.getString(7),//portalName
                        cursor.getString(8),//shortcode
                        cursor.getString(9), // max_connections
                        cursor.getString(10) //enforced
                );

                array_list.add(url_data);
            }
        }

        return array_list;
    }

    public Boolean hasPortalName(String portalName) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query("url_data", this.columns, "PortalName = ?", new String[]{portalName}, null, null, null);
        return cursor.getCount() > 0;
    }

    public Boolean hasUsername(String username){
        SQLiteDatabase db = getReadableDatabase();
        // Exact match on Username alone, across all portals.
        Cursor cursor = db.query("url_data", this.columns, "Username = ?", new String[]{username}, null, null, null);
        return cursor.getCount() > 0;
    }

    // The playlist import, M3U login and portal pages use these names.
    public void addPlaylist(final String mac, final String Username, final String Password, final String url, final String dateTimeString, final String type, final String portalName, final String shortCode, final String maxConnections, final String enforced) {
        insertUrl(mac, Username, Password, url, dateTimeString, type, portalName, shortCode, maxConnections, enforced);
    }

    public Boolean playlistExists(String url, String PortalName) {
        return hasUrlInPortal(url, PortalName);
    }

    /**
     * The same check as playlistExists: url and portal name must both match.
     */
    public Boolean hasPlaylist(String url, String PortalName) {
        return hasUrlInPortal(url, PortalName);
    }

    public Boolean portalExists(String portalName) {
        return hasPortalName(portalName);
    }

    public int updatePortal(final String portalName, final String url, final int id, final String md5portalUrl) {
        return updatePortalAndDate(portalName, url, id, md5portalUrl);
    }
}
