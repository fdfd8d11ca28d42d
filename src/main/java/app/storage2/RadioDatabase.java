/*
 * Stores Stalker radio stations in the SQLite database "FavRadioDB1212", with one table per
 * category that is created on first use. Every operation goes through the same sequence: tableName
 * builds the table name, ensureTable creates the table if it is absent, and then a single insert,
 * delete or select runs on a freshly opened database that is closed afterwards. Rows keep an id,
 * number, name, stream command and temp-link flag as TEXT. The flag is written as "true"/"false"
 * and read back as "1"/"0". The short-named methods at the end are aliases for the four core
 * operations.
 */
package app.storage2;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.Stalker.Radio.RadioDatum;

import java.util.Vector;

public final class RadioDatabase extends SQLiteOpenHelper {

    /**
     * sqlite_master keeps the unquoted name, so the lookup binds tableName as is. A missing table
     * is created with id as the primary key plus chId, chNumber, chName, chStreamUrl and chTempUrl
     * TEXT columns.
     */
    public final void ensureTable(String tableName) {
        Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
        boolean tableExists = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                tableExists = true;
            }
            cursor.close();
        }

        if (!tableExists) {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            StringBuilder stringBuilder = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoteIdentifier(tableName), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            ViewHelpers.appendFour(stringBuilder, "chId", " TEXT, ", "chNumber", " TEXT, ");
            ViewHelpers.appendFour(stringBuilder, "chName", " TEXT, ", "chStreamUrl", " TEXT,");
            stringBuilder.append("chTempUrl").append(" TEXT)");

            sqLiteDatabase.execSQL(stringBuilder.toString());
            sqLiteDatabase.close();
        }

    }


    /**
     * The "stalker_" prefix matches ChannelDatabase's, but the tables live in a separate database
     * file, so they do not collide. For example, "radio:7" becomes "stalker_radio7".
     */
    public static String tableName(String categoryId) {
        return AppHelpers.newBuilder("stalker_").append(categoryId.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public final void addChannel(RadioDatum radioDatum, String cat) {

        String tableName = tableName(cat);
        ensureTable(tableName);

        SQLiteDatabase sqLiteDatabase  = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("chId", radioDatum.getId());
        contentValues.put("chNumber", radioDatum.getNumber());
        contentValues.put("chName", radioDatum.getName());
        contentValues.put("chStreamUrl", radioDatum.getCmd());
        // The flag must parse as an integer: 1 is stored as "true", any other number as "false",
        // and non-numeric text throws NumberFormatException before the insert.
        contentValues.put("chTempUrl", Integer.parseInt(radioDatum.getUseHttpTmpLink()) == 1 ? "true" : "false");

        // Duplicate chIds are not checked, so repeated adds create repeated rows.
        sqLiteDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        sqLiteDatabase.close();
    }

    public final boolean containsChannel(int id, String cat) {
        boolean ret = false;
        String tableName = tableName(cat);
        ensureTable(tableName);

        SQLiteDatabase db = getReadableDatabase();

        // Scans the whole category table and stops at the first row whose chId, converted by
        // getInt, equals id.
        Cursor c = db.rawQuery(ViewHelpers.concat2("SELECT * FROM ", quoteIdentifier(tableName)), new String[0]);

        if ( c != null ) {
            if ( c.moveToFirst() ) {
                do {
                    if ( c.getInt(c.getColumnIndex("chId")) == id ) {
                        ret = true;
                        break;
                    }
                }while( c.moveToNext() );
            }
            c.close();
        }

        c.close();
        db.close();
        return ret;
    }


    public RadioDatabase(Context context) {
        // onCreate and onUpgrade are empty, so all tables come from ensureTable, and moving to a
        // new version leaves them in place.
        super(context, "FavRadioDB1212", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int j) {
    }

    public final void removeChannel(RadioDatum radioDatum, String cat) {
        String tableName = tableName(cat);
        ensureTable(tableName);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Deletes all rows with a matching chId, including duplicates.
        sqLiteDatabase.delete(quoteIdentifier(tableName), "chId = ?", new String[] {
            String.valueOf(radioDatum.getId())
        });
        sqLiteDatabase.close();
    }

    public final Vector<RadioDatum> getChannels(String cat) {
        String tableName = tableName(cat);
        ensureTable(tableName);

        Vector<RadioDatum> channels = new Vector<RadioDatum>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
            ErrorLogger.logQuery(channels, "SELECT * FROM ", quoteIdentifier(tableName)),
            new String[0]
        );

        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                do {
                    RadioDatum radioDatum = new RadioDatum();
                    // The id is round-tripped through an integer, so leading zeros in the stored
                    // text are dropped.
                    radioDatum.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("chId"))));
                    // Integer.parseInt throws NumberFormatException if the stored number is null
                    // or not numeric.
                    radioDatum.setNumber(Integer.parseInt(cursor.getString(cursor.getColumnIndex("chNumber"))));
                    radioDatum.setName(cursor.getString(cursor.getColumnIndex("chName")));
                    radioDatum.setCmd(cursor.getString(cursor.getColumnIndex("chStreamUrl")));
                    // Only stored "true" becomes "1"; every other value becomes "0".
                    radioDatum.setUseHttpTmpLink(cursor.getString(cursor.getColumnIndex("chTempUrl")).equals("true") ? "1" : "0");
                    channels.add(radioDatum);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        cursor.close();
        sqLiteDatabase.close();

        return channels;
    }

    // The radio screens keep Stalker favourite stations under these names.
    public final void add(RadioDatum radioDatum, String cat) {
        addChannel(radioDatum, cat);
    }

    public final void addFavorite(RadioDatum radioDatum, String cat) {
        addChannel(radioDatum, cat);
    }

    public final void remove(RadioDatum radioDatum, String cat) {
        removeChannel(radioDatum, cat);
    }

    public final void removeFavorite(RadioDatum radioDatum, String cat) {
        removeChannel(radioDatum, cat);
    }

    /**
     * All check methods call ensureTable, so asking about an unseen category creates an empty
     * table for it.
     */
    public final boolean contains(int id, String cat) {
        return containsChannel(id, cat);
    }

    public final boolean isFavorite(int id, String cat) {
        return containsChannel(id, cat);
    }

    public final Vector<RadioDatum> getAll(String cat) {
        return getChannels(cat);
    }

    public final Vector<RadioDatum> getFavoriteNames(String cat) {
        return getChannels(cat);
    }
}
