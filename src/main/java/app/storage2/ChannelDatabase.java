/*
 * Stores channel records in the SQLite database "favtvchannelsdb2", with one table per category
 * instead of a fixed schema. Each operation maps the category id to a table name with tableName,
 * creates that table on demand with ensureTable, opens the database, runs one insert, delete or
 * select, and closes it. Every field is kept as TEXT. The temp-link flag is written as
 * "true"/"false" and turned back into "1"/"0" on read, so a ChannelDatum keeps its original form
 * after a round trip. The favourite-named methods at the end forward to these operations
 * unchanged.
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

import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.util.Vector;

public final class ChannelDatabase extends SQLiteOpenHelper {

    /**
     * Looks up sqlite_master, where names are stored without quotes, so the bare name is bound
     * here while the CREATE statement quotes it. If no table is found, it creates one with an id
     * primary key followed by chId, chNumber, chName, chLogo, chArchive, chStreamUrl, chTempUrl
     * and chCatId as TEXT columns.
     */
    public final void ensureTable( String tableName ) {
        Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
        boolean tableExists = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                tableExists = true;
            }
            cursor.close();
        }

        if ( !tableExists ) {
            SQLiteDatabase sqLiteDatabase =  getWritableDatabase();

            StringBuilder stringBuilder = AppHelpers.newBuilderWithStrings("CREATE TABLE ", quoteIdentifier(tableName), "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            ViewHelpers.appendFour(stringBuilder, "chId", " TEXT, ", "chNumber", " TEXT, ");
            ViewHelpers.appendFour(stringBuilder, "chName", " TEXT, ", "chLogo", " TEXT,");
            ViewHelpers.appendFour(stringBuilder, "chArchive", " TEXT,", "chStreamUrl", " TEXT,");
            stringBuilder.append("chTempUrl").append(" TEXT,").append("chCatId").append(" TEXT)");

            sqLiteDatabase.execSQL(stringBuilder.toString());
            sqLiteDatabase.close();
        }
    }



    /**
     * Prefixes "stalker_" to the id after its punctuation is removed, so "12-4" gives
     * "stalker_124". Ids that differ only in those characters, such as "1-2" and "12", share one
     * table.
     */
    public static String tableName(String categoryId) {
        return AppHelpers.newBuilder("stalker_").append(categoryId.replaceAll("[-,.:/+_'@]", "")).toString();
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public final void addChannel(String s, ChannelDatum channelDatum) {
        String tableName = tableName(s);
        ensureTable(tableName);

        SQLiteDatabase sqLiteDatabase  = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("chId", channelDatum.getId());
        contentValues.put("chNumber", channelDatum.getNumber());
        contentValues.put("chName", channelDatum.getName());
        contentValues.put("chLogo", channelDatum.getLogo());
        contentValues.put("chArchive", Integer.valueOf(channelDatum.getArchive()));
        contentValues.put("chStreamUrl", channelDatum.getCmd());
        contentValues.put("chCatId", channelDatum.getTvGenreId());
        // A flag of "1" in any letter case is stored as "true"; any other value is stored as
        // "false".
        contentValues.put("chTempUrl", channelDatum.getUseHttpTmpLink().equalsIgnoreCase("1") ? "true" : "false");

        // The insert does not check for an existing chId, so adding a channel twice stores two
        // rows. removeChannel later deletes both because it matches on chId.
        sqLiteDatabase.insert(quoteIdentifier(tableName), null, contentValues);
        sqLiteDatabase.close();
    }

    public final boolean containsChannel(int id, String cat) {
        boolean ret = false;
        String tableName = tableName(cat);
        ensureTable(tableName);

        SQLiteDatabase db = getReadableDatabase();

        // Reads every row of the category and stops at the first chId equal to id. chId is TEXT,
        // so getInt relies on SQLite converting the text to an integer.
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


    public ChannelDatabase(Context context) {
        // onCreate and onUpgrade do nothing, so tables come only from ensureTable, and a version
        // change keeps existing tables as they are.
        super(context, "favtvchannelsdb2", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int j) {
    }

    public final void removeChannel(String s, ChannelDatum channelDatum) {
        s = tableName(s);
        ensureTable(s);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes every row whose chId text equals the datum's id.
        sqLiteDatabase.delete(quoteIdentifier(s), "chId = ?", new String[] {
            String.valueOf(channelDatum.getId())
        });
        sqLiteDatabase.close();
    }

    public final Vector<ChannelDatum> getChannels(String s) {

        String tableName = tableName(s);
        ensureTable(tableName);

        Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
            ErrorLogger.logQuery(channels, "SELECT * FROM ", quoteIdentifier(tableName)),
            new String[0]);

        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                do {
                    ChannelDatum channelDatum = new ChannelDatum();
                    // The id is read back as an integer and then turned into a string, so stored
                    // text such as "007" comes back as "7".
                    channelDatum.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("chId")));
                    channelDatum.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    channelDatum.name = cursor.getString(cursor.getColumnIndex("chName"));
                    channelDatum.logo = cursor.getString(cursor.getColumnIndex("chLogo"));
                    // Integer.valueOf throws NumberFormatException if the stored archive text is
                    // not a whole number, which ends the read.
                    channelDatum.archive = Integer.valueOf(cursor.getString(cursor.getColumnIndex("chArchive")));
                    channelDatum.cmd = cursor.getString(cursor.getColumnIndex("chStreamUrl"));
                    channelDatum.tvGenreId = cursor.getString(cursor.getColumnIndex("chCatId"));
                    // Only the exact text "true" maps back to "1"; anything else maps to "0".
                    channelDatum.useHttpTmpLink = cursor.getString(cursor.getColumnIndex("chTempUrl")).equals("true") ? "1" : "0";
                    channels.add(channelDatum);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        cursor.close();
        sqLiteDatabase.close();

        return channels;
    }

    // The live screens keep their favourite channels here under these names.
    public final void addFavorite(String s, ChannelDatum channelDatum) {
        addChannel(s, channelDatum);
    }

    public final void removeFavorite(String s, ChannelDatum channelDatum) {
        removeChannel(s, channelDatum);
    }

    /**
     * Like the other forwarders, this goes through ensureTable, so checking an unseen category
     * creates an empty table for it.
     */
    public final boolean isFavorite(int id, String cat) {
        return containsChannel(id, cat);
    }

    public final Vector<ChannelDatum> getFavorites(String s) {
        return getChannels(s);
    }

    public final Vector<ChannelDatum> getFavoriteChannels(String s) {
        return getChannels(s);
    }
}
