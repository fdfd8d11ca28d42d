/*
 * Keeps a capped, per-key history of recently watched live channels in one SQLite database, with
 * one table per key, for both Stalker ChannelDatum records and M3U LiveChannels records. Every
 * public call first runs tableName to turn the key into a table name, then ensureTable to create
 * that table on first use, so callers need no setup order. Saving compares a stored row count with
 * PortalUtils.pollIntervalSeconds. Below it, the record is appended. Otherwise the oldest row of a
 * table chosen through PortalUtils is evicted first and the record is then appended. Most methods
 * close the database before returning, so the next call reopens it.
 */
package app.storage;

import app.log.AppHelpers;
import app.settings.PortalUtils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.util.Collections;
import java.util.Vector;

public final class LiveHistoryDb  extends SQLiteOpenHelper{

    /**
     * Builds a table name by prefixing stalker_ and dropping every - , . : / + _ ' and @
     * character, so a key such as 00:1A:79:AB:CD:EF becomes stalker_001A79ABCDEF. Keys that differ
     * only in those characters share one table.
     */
    public static String tableName(String str) {
        return "stalker_"+str.replaceAll("[-,.:/+_'@]", "");
    }

    /**
     * Appends channel to the history table for str, evicting one stored channel first once the
     * history is full. Below the limit there is no duplicate check, so the same channel can occupy
     * several rows.
     */
    public final void saveChannelDatum(String str, ChannelDatum channel) {
        String historyTable = tableName(str);
        ensureTable(historyTable);
        // The fill level is the row count of the table for PortalUtils.cachedVersion, and
        // PortalUtils.pollIntervalSeconds serves as the row limit. With a limit of 20, 19 stored
        // rows take the insert branch and 20 take the evicting branch.
        int i = loadChannelIds(PortalUtils.cachedVersion).size();
        if(i<PortalUtils.pollIntervalSeconds){
            SQLiteDatabase db  = this.getWritableDatabase();
            ContentValues cv   = new ContentValues();
            cv.put("chId",channel.getId());
            cv.put("chNumber",channel.getNumber());
            cv.put("chName",channel.getName());
            cv.put("chLogo",channel.getLogo());
            // The archive value is parsed to an Integer here; the loaders parse the stored text
            // back with Integer.valueOf.
            cv.put("chArchive",Integer.valueOf(channel.getArchive()));
            cv.put("chStreamUrl",channel.getCmd());
            cv.put("category_id",channel.getTvGenreId());
            // The temp-link flag is stored as the text true or false, and any value other than 1
            // (ignoring case) counts as false. The loaders map it back to 1 or 0.
            if(channel.getUseHttpTmpLink().equalsIgnoreCase("1")) cv.put("chTempUrl","true");
            else cv.put("chTempUrl","false");
            db.insert(historyTable, null, cv);
            db.close();
        }
        else{
            String latestHistoryTable = tableName(PortalUtils.cachedVersion);
            ensureTable(latestHistoryTable);
            ChannelDatum channeldatum = new ChannelDatum();
            SQLiteDatabase db = this.getReadableDatabase();
            // Rows come newest first and the loop overwrites one object on each row, so afterwards
            // it holds the last row visited, the one with the lowest id. With ids 9, 7 and 3, the
            // object ends up holding row 3, the oldest entry.
            final String SELECT_QUERY = "SELECT * FROM " + latestHistoryTable + " ORDER BY id DESC";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
            if (cursor != null) {
                    if(cursor.moveToFirst()) do{
                        // chId is a TEXT column read through getInt and turned back into a String,
                        // so a numeric id such as 1234 comes back as "1234".
                        channeldatum.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("chId")));
                        channeldatum.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                        channeldatum.name = cursor.getString(cursor.getColumnIndex("chName"));
                        channeldatum.logo = cursor.getString(cursor.getColumnIndex("chLogo"));
                        channeldatum.archive = Integer.valueOf(cursor.getString(cursor.getColumnIndex("chArchive")));
                        channeldatum.cmd = cursor.getString(cursor.getColumnIndex("chStreamUrl"));
                        channeldatum.tvGenreId = cursor.getString(cursor.getColumnIndex("category_id"));
                        channeldatum.useHttpTmpLink = (cursor.getString(cursor.getColumnIndex("chTempUrl")).equals("true") ? "1" : "0" );
                    }
                    while(cursor.moveToNext());

                cursor.close();
            }
            cursor.close();
            db.close();
            // Deletes every row of the cachedVersion table whose chId equals that oldest row's
            // chId, which is more than one row when a channel was saved repeatedly.
            deleteChannelDatum(PortalUtils.cachedVersion,channeldatum);
            // A new writable handle is taken because deleteChannelDatum closes the database it
            // opened.
            SQLiteDatabase db1  = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("chId",channel.getId());
            cv.put("chNumber",channel.getNumber());
            cv.put("chName",channel.getName());
            cv.put("chLogo",channel.getLogo());
            cv.put("chArchive",Integer.valueOf(channel.getArchive()));
            cv.put("chStreamUrl",channel.getCmd());
            cv.put("category_id",channel.getTvGenreId());
            if(channel.getUseHttpTmpLink().equalsIgnoreCase("1")) cv.put("chTempUrl","true");
            else cv.put("chTempUrl","false");
            // The new row goes into the table for str, which is not necessarily the table just
            // trimmed.
            db1.insert(historyTable, null, cv);
            db1.close();
        }
    }

    /**
     * Same capped append as saveChannelDatum but for M3U channels keyed by mac, with the fill
     * level and the eviction taken from the table for PortalUtils.portalUserId.
     */
    public final void saveLiveChannels(LiveChannels live,String mac) {
        String str = tableName(mac);
        ensureTable(str);
        int i = loadChannelIds(PortalUtils.portalUserId).size();
        if(i<PortalUtils.pollIntervalSeconds){
            SQLiteDatabase db  = this.getWritableDatabase();
            ContentValues cv   = new ContentValues();
            cv.put("chId",live.getStreamId());
            cv.put("chNumber",live.getNum());
            cv.put("chName",live.getName());
            cv.put("chLogo",live.getStreamIcon());
            // The archive duration goes into chArchive and the tvArchive value into chStreamUrl,
            // and loadLiveChannels reads them back into the same fields. chTempUrl is never set
            // for these rows, so it stays NULL.
            cv.put("chArchive",live.getTvArchiveDuration());
            cv.put("chStreamUrl",live.getTvArchive());
            cv.put("category_id",live.getCategoryId());
            db.insert(str, null, cv);
            db.close();
        }
        else{
            String string = tableName(PortalUtils.portalUserId);
            ensureTable(string);
            LiveChannels channels = new LiveChannels();
            SQLiteDatabase db = this.getReadableDatabase();
            final String SELECT_QUERY = "SELECT * FROM " + string + " ORDER BY id DESC";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
            if (cursor != null) {
                // As in saveChannelDatum, only the last row visited, the one with the lowest id,
                // remains after the loop and becomes the evicted channel.
                if(cursor.moveToFirst()) do{
                    channels.setStreamId(String.valueOf(cursor.getInt(cursor.getColumnIndex("chId"))));
                    channels.setNum(cursor.getString(cursor.getColumnIndex("chNumber")));
                    channels.setName(cursor.getString(cursor.getColumnIndex("chName")));
                    channels.setStreamIcon(cursor.getString(cursor.getColumnIndex("chLogo")));
                    channels.setTvArchiveDuration(cursor.getString(cursor.getColumnIndex("chArchive")));
                    channels.setTvArchive(cursor.getString(cursor.getColumnIndex("chStreamUrl")));
                    channels.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
                }
                while(cursor.moveToNext());

                cursor.close();
            }
            cursor.close();
            db.close();
            deleteLiveChannels(channels,PortalUtils.portalUserId);
            SQLiteDatabase db1  = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("chId",live.getStreamId());
            cv.put("chNumber",live.getNum());
            cv.put("chName",live.getName());
            cv.put("chLogo",live.getStreamIcon());
            cv.put("chArchive",live.getTvArchiveDuration());
            cv.put("chStreamUrl",live.getTvArchive());
            cv.put("category_id",live.getCategoryId());
            db1.insert(str, null, cv);
            db1.close();
        }
    }

    /**
     * Creates the table named str with the channel schema when sqlite_master has no entry of that
     * name; an existing table is left as it is. The id column is AUTOINCREMENT, so ids only grow
     * and their order is the insertion order, which the ORDER BY id DESC eviction depends on.
     */
    public final void ensureTable(String str) {
        Cursor cursor = this.getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{str});
        boolean notexist = true;
        if (cursor != null) {
            notexist = cursor.getCount() <= 0;
            cursor.close();
        }
        if(notexist){
            SQLiteDatabase db  = this.getWritableDatabase();
            StringBuilder builder = AppHelpers.newBuilderWithStrings("CREATE TABLE ", str, "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            builder.append("chId");
            builder.append(" TEXT, ");
            builder.append("chNumber");
            builder.append(" TEXT, ");
            builder.append("chName");
            builder.append(" TEXT, ");
            builder.append("chLogo");
            builder.append(" TEXT,");
            builder.append("chArchive");
            builder.append(" TEXT,");
            builder.append("chStreamUrl");
            builder.append(" TEXT,");
            builder.append("chTempUrl");
            builder.append(" TEXT,");
            builder.append(new StringBuilder()
                    .append("category_id")
                    .append(" TEXT)")
                    .toString());
            db.execSQL(builder.toString());
            db.close();
        }
    }

    @SuppressLint("Range")
    public final Vector<ChannelDatum> loadChannelDatums(String str) {
        String historyTable = tableName(str);
        ensureTable(historyTable);
        final Vector<ChannelDatum> v = new Vector<ChannelDatum>();
        SQLiteDatabase db = this.getReadableDatabase();
        final String SELECT_QUERY = "SELECT * FROM " + historyTable;
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
        if (cursor != null) {
            if(cursor.moveToFirst()) do{
                ChannelDatum Channeldatum = new ChannelDatum();
                Channeldatum.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("chId")));
                Channeldatum.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                Channeldatum.name = cursor.getString(cursor.getColumnIndex("chName"));
                Channeldatum.logo = cursor.getString(cursor.getColumnIndex("chLogo"));
                Channeldatum.archive = Integer.valueOf(cursor.getString(cursor.getColumnIndex("chArchive")));
                Channeldatum.cmd = cursor.getString(cursor.getColumnIndex("chStreamUrl"));
                Channeldatum.tvGenreId = cursor.getString(cursor.getColumnIndex("category_id"));
                Channeldatum.useHttpTmpLink = (cursor.getString(cursor.getColumnIndex("chTempUrl")).equals("true") ? "1" : "0" );
                v.add(Channeldatum);
            }
            while(cursor.moveToNext());
            cursor.close();
        }
        cursor.close();
        db.close();
        // The SELECT has no ORDER BY; a plain scan of this table returns rows by id, so reversing
        // puts the latest insert first.
        Collections.reverse(v);
        return v;
    }

    @SuppressLint("Range")
    public final Vector<LiveChannels> loadLiveChannels(String mac) {
        String str = tableName(mac);
        ensureTable(str);
        final Vector<LiveChannels> v = new Vector<LiveChannels>();
        SQLiteDatabase db = this.getReadableDatabase();
        final String SELECT_QUERY = "SELECT * FROM " + str;
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
        if (cursor != null) {
            if(cursor.moveToFirst()) do{
                LiveChannels channels = new LiveChannels();
                channels.setStreamId(String.valueOf(cursor.getInt(cursor.getColumnIndex("chId"))));
                channels.setNum(cursor.getString(cursor.getColumnIndex("chNumber")));
                channels.setName(cursor.getString(cursor.getColumnIndex("chName")));
                channels.setStreamIcon(cursor.getString(cursor.getColumnIndex("chLogo")));
                channels.setTvArchiveDuration(cursor.getString(cursor.getColumnIndex("chArchive")));
                channels.setTvArchive(cursor.getString(cursor.getColumnIndex("chStreamUrl")));
                channels.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
                v.add(channels);
            }
            while(cursor.moveToNext());
            cursor.close();
        }
        cursor.close();
        db.close();
        Collections.reverse(v);
        return v;
    }

    @SuppressLint("Range")
    public final Vector<Integer> loadChannelIds(String mac) {
        String str = tableName(mac);
        ensureTable(str);
        final Vector<Integer> vector = new Vector<Integer>();
        SQLiteDatabase db = this.getReadableDatabase();
        final String SELECT_QUERY = "SELECT * FROM " + str;
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{});
        if (cursor != null) {
            if(cursor.moveToFirst()) do{
                vector.add(cursor.getInt(cursor.getColumnIndex("chId")));
            }
            while(cursor.moveToNext());
            cursor.close();
        }
        cursor.close();
        db.close();
        return vector;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Uses the database file historytvchannelsdb2 at version 2. SQLiteOpenHelper opens the file
     * only on the first getReadableDatabase or getWritableDatabase call.
     */
    public LiveHistoryDb(Context context) {
        super(context, "historytvchannelsdb2", null, 2);
    }

    /**
     * Removes every row of the table for str whose chId matches the channel's id; a channel with
     * no stored row leaves the table unchanged.
     */
    public final void deleteChannelDatum(String str, ChannelDatum channel) {
        String historyTable = tableName(str);
        ensureTable(historyTable);
        SQLiteDatabase db  = this.getWritableDatabase();
        db.delete(historyTable, "chId = ?",new String[]{ String.valueOf(channel.getId())} );
        db.close();
    }

    /**
     * Removes every row for mac whose chId equals the stream id of live.
     */
    public final void deleteLiveChannels(LiveChannels live, String mac) {
        String str = tableName(mac);
        ensureTable(str);
        SQLiteDatabase db  = this.getWritableDatabase();
        db.delete(str, "chId = ?",new String[]{ String.valueOf(live.getStreamId())} );
        db.close();
    }

    // The live screens keep their channel history under these names: LiveChannels for M3U lists,
    // ChannelDatum for Stalker portals.
    public final void addChannel(LiveChannels live, String mac) {
        saveLiveChannels(live, mac);
    }

    /**
     * Deletes by stream id through deleteLiveChannels.
     */
    public final void removeChannel(LiveChannels live, String mac) {
        deleteLiveChannels(live, mac);
    }

    /**
     * getChannels and getHistory both return the newest-first list from loadLiveChannels.
     */
    public final Vector<LiveChannels> getChannels(String mac) {
        return loadLiveChannels(mac);
    }

    public final Vector<LiveChannels> getHistory(String mac) {
        return loadLiveChannels(mac);
    }

    /**
     * Stores through saveChannelDatum into the same capped history table as any other
     * ChannelDatum.
     */
    public final void insertAdultChannel(String str, ChannelDatum channel) {
        saveChannelDatum(str, channel);
    }

    /**
     * Deletes every row with the channel's chId through deleteChannelDatum.
     */
    public final void removeChannel(String str, ChannelDatum channel) {
        deleteChannelDatum(str, channel);
    }

    /**
     * Exposes the list whose size the save methods use as the fill level.
     */
    public final Vector<Integer> getChannelIds(String mac) {
        return loadChannelIds(mac);
    }
}
