/*
 * Stores the live channels that a user has placed in a custom category, in a separate SQLite
 * database. Each row carries the custom category id, a username and a type string. Two insert
 * methods accept the two channel models and write the same table. Two readers turn matching rows
 * back into either model by position in the columns projection. Existence checks and category-wide
 * deletes filter on the custom_cat_id column, and the methods after the block comment forward to
 * these unchanged.
 */
package app.category2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.util.ArrayList;

public final class CustomCategoryLiveChannelsDbHelper extends SQLiteOpenHelper {


    /**
     * onCreate and onUpgrade repeat these column names as literals, so a rename has to be made in
     * both places.
     */
    public static final String TABLE_NAME = "customcategorieschannels";
    public static final String KEY_ch_id = "ch_id";
    public static final String KEY_channel_name = "channel_name";
    public static final String KEY_channel_logo = "channel_logo";
    public static final String KEY_epg_channel_id = "epg_channel_id";
    public static final String KEY_tvArchive = "tvArchive";
    public static final String KEY_tvArchiveDuration = "tvArchiveDuration";
    public static final String KEY_channel_cat_id = "channel_cat_id";
    public static final String KEY_custom_cat_id = "custom_cat_id";
    public static final String KEY_channel_num = "num";
    public static final String KEY_cmd = "cmd";
    public static final String KEY_username = "username";
    public static final String KEY_use_http_temp_link = "use_http_temp_link";
    public static final String KEY_type = "type";



    public static final String DATABASE_NAME = "CustomCategoryLiveChannelsDB";
    /**
     * Raising this version triggers onUpgrade, which discards every stored channel.
     */
    public static final int DATABASE_VERSION = 1;


    public CustomCategoryLiveChannelsDbHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Every query here uses this projection. It leaves out the auto-increment id, so position 0 is
     * ch_id. The readers use fixed positions (7 is num, 8 is cmd, 9 is use_http_temp_link), and
     * channel_cat_id is looked up by name at position 12. Inserting a column in the middle of the
     * array would shift the positional reads.
     */
    public String[] columns = new String[] { KEY_ch_id, KEY_channel_name, KEY_channel_logo, KEY_epg_channel_id ,KEY_tvArchive,KEY_tvArchiveDuration,KEY_custom_cat_id,KEY_channel_num,KEY_cmd,KEY_use_http_temp_link,KEY_username,KEY_type,KEY_channel_cat_id};
    @Override
    public void onCreate(SQLiteDatabase db) {
        // custom_cat_id is declared INTEGER and every other field is TEXT. No uniqueness
        // constraint exists, so the same channel can be stored twice in one category unless
        // existsLiveChannel is checked first.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ch_id TEXT,"
                + "channel_name TEXT,"
                + "channel_logo TEXT,"
                + "epg_channel_id TEXT,"
                + "tvArchive TEXT,"
                + "tvArchiveDuration TEXT,"
                + "custom_cat_id INTEGER,"
                + "num TEXT,"
                + "cmd TEXT,"
                + "username TEXT,"
                + "use_http_temp_link TEXT,"
                + "type TEXT,"
                + "channel_cat_id TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table with the same schema as onCreate, so all saved channels
        // are lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ch_id TEXT,"
                + "channel_name TEXT,"
                + "channel_logo TEXT,"
                + "epg_channel_id TEXT,"
                + "tvArchive TEXT,"
                + "tvArchiveDuration TEXT,"
                + "custom_cat_id INTEGER,"
                + "num TEXT,"
                + "cmd TEXT,"
                + "username TEXT,"
                + "use_http_temp_link TEXT,"
                + "type TEXT,"
                + "channel_cat_id TEXT"
                + ")");
    }
    /**
     * Writes one LiveChannels as a row. cmd and use_http_temp_link are not set, so they stay NULL
     * for rows written here. Returns false when an exception is thrown or when insert reports -1.
     */
    public boolean insertLiveChannel(LiveChannels task, int custom_cat_id,String username, String type) {
        long result ;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_ch_id, task.getStreamId());
            cv.put(KEY_channel_logo, task.getStreamIcon());
            cv.put(KEY_channel_name, task.getName());

            cv.put(KEY_epg_channel_id, task.getEpg_channel_id());


            cv.put(KEY_tvArchive, task.getTvArchive());
            cv.put(KEY_tvArchiveDuration, task.getTvArchiveDuration());
            cv.put(KEY_channel_num, task.getNum());

            cv.put(KEY_custom_cat_id, custom_cat_id);
            cv.put(KEY_username, username);

            cv.put(KEY_type, type);
            // channel_cat_id keeps the model's own category id, separate from the custom_cat_id of
            // the custom category it is added to.
            cv.put(KEY_channel_cat_id, task.getCategoryId());

            result = db.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return result != -1;
    }
    /**
     * Writes one ChannelDatum. Unlike insertLiveChannel, it fills cmd and use_http_temp_link. It
     * stores getXmltvId in epg_channel_id and getTvGenreId in channel_cat_id, and getChannelDatums
     * reads them back into the same fields.
     */
    public boolean insertChannelDatum(ChannelDatum task, int custom_cat_id, String username,String type) {
        long result ;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_ch_id, task.getId());
            cv.put(KEY_channel_logo, task.getLogo());
            cv.put(KEY_channel_name, task.getName());

            cv.put(KEY_tvArchive, task.getArchive());
            cv.put(KEY_tvArchiveDuration, task.getTvArchiveDuration());
            cv.put(KEY_channel_num, task.getNumber());
            cv.put(KEY_epg_channel_id, task.getXmltvId());
            cv.put(KEY_custom_cat_id, custom_cat_id);
            cv.put(KEY_cmd, task.getCmd());
            cv.put(KEY_use_http_temp_link, task.getUseHttpTmpLink());
            cv.put(KEY_username, username);

            cv.put(KEY_type, type);
            cv.put(KEY_channel_cat_id, task.getTvGenreId());


            result = db.insert(TABLE_NAME, null, cv);

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return result != -1;
    }

    /**
     * Counts rows that match channel id, custom category, username and type. The arguments are
     * listed in the selection's order, not in parameter order. custom_cat_id arrives as text, but
     * the column is INTEGER, so SQLite converts a numeric string before comparing: "3" matches a
     * stored 3. The cursor is closed before the method returns.
     */
    public boolean existsLiveChannel(String chId, String type,String username,String custom_cat_id) {
        SQLiteDatabase db = CustomCategoryLiveChannelsDbHelper.this.getReadableDatabase();
        ArrayList<String> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategoryLiveChannelsDbHelper.TABLE_NAME, columns, KEY_ch_id + " = ? AND " + KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND "
                + KEY_type + " = ?" , new String[]{chId,custom_cat_id,username,type},
                null, null, null);

        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return  false;
        }
    }

/**
 * Removes every channel of one custom category, for all usernames and types. The argument is
 * matched against custom_cat_id, not ch_id.
 */
public void deleteLiveChannels(String chId) {
    SQLiteDatabase db = this.getReadableDatabase();
    db.delete(TABLE_NAME, KEY_custom_cat_id + " = ?", new String[]{chId});
}
    /**
     * Following the order of the selection arguments, the first parameter is bound to the username
     * column and the second to custom_cat_id. Each matching row becomes a LiveChannels. cmd and
     * use_http_temp_link are not copied, and an empty list means nothing matched.
     */
    public ArrayList<LiveChannels> getLiveChannels(String ch_id, String category_id,String type) {
        SQLiteDatabase db = CustomCategoryLiveChannelsDbHelper.this.getReadableDatabase();
        ArrayList<LiveChannels> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategoryLiveChannelsDbHelper.TABLE_NAME, columns, KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?", new String[]{category_id,ch_id,type},
                null, null, null);

        while (cursor.moveToNext()) {

            LiveChannels c = new LiveChannels();


            c.setStreamId(cursor.getString(0));
            c.setName(cursor.getString(1));
            c.setStreamIcon(cursor.getString(2));
            c.setEpg_channel_id(cursor.getString(3));
            c.setTvArchive(cursor.getString(4));
            c.setTvArchiveDuration(cursor.getString(5));
            c.setNum(cursor.getString(7));

            // getColumnIndex finds channel_cat_id here because it is the last entry in the
            // projection.
            c.setCategoryId(cursor.getString(cursor.getColumnIndex(CustomCategoryLiveChannelsDbHelper.KEY_channel_cat_id)));
            theList.add(c);

        }
        cursor.close();

        return theList;
    }

    /**
     * Uses the same filter and argument binding as getLiveChannels: username first, then custom
     * category id. It builds ChannelDatum objects, including cmd and use_http_temp_link.
     */
    public ArrayList<ChannelDatum> getChannelDatums(String ch_id,
                                                    String category_id, String type) {
        SQLiteDatabase db = CustomCategoryLiveChannelsDbHelper.this.getReadableDatabase();
        ArrayList<ChannelDatum> theList = new ArrayList<>();
        Cursor cursor = db.query(CustomCategoryLiveChannelsDbHelper.TABLE_NAME, columns,
                KEY_custom_cat_id + " = ? AND " + KEY_username + " = ? AND " + KEY_type + " = ?", new String[]{category_id,ch_id,type},
                null, null, null);
        while (cursor.moveToNext()) {

            ChannelDatum c = new ChannelDatum();

            c.setId(cursor.getString(0));
            c.setName(cursor.getString(1));
            c.setLogo(cursor.getString(2));
            c.setXmltvId(cursor.getString(3));
            // tvArchive and tvArchiveDuration are stored as text and parsed back. A NULL or
            // non-numeric value throws NumberFormatException, so the whole call fails and no
            // partial list is returned.
            c.setArchive(Integer.parseInt(cursor.getString(4)));
            c.setTvArchiveDuration(Integer.parseInt(cursor.getString(5)));

            c.setNumber(cursor.getString(7));
            c.setCmd(cursor.getString(8));
            c.setUseHttpTmpLink(cursor.getString(9));

            c.setTvGenreId(cursor.getString(cursor.getColumnIndex(CustomCategoryLiveChannelsDbHelper.KEY_channel_cat_id)));

            theList.add(c);

        }
        cursor.close();
        return theList;
    }

    // The screens add, find and delete a custom category's channels under these names.
    public boolean addChannel(LiveChannels task, int custom_cat_id, String username, String type) {
        // The overloads choose the insert from the model's static type: LiveChannels goes to
        // insertLiveChannel, ChannelDatum to insertChannelDatum. Both return that method's result
        // unchanged.
        return insertLiveChannel(task, custom_cat_id, username, type);
    }

    public boolean addChannelToCategory(LiveChannels task, int custom_cat_id, String username, String type) {
        return insertLiveChannel(task, custom_cat_id, username, type);
    }

    public boolean addChannel(ChannelDatum task, int custom_cat_id, String username, String type) {
        return insertChannelDatum(task, custom_cat_id, username, type);
    }

    public boolean addChannelToCategory(ChannelDatum task, int custom_cat_id, String username, String type) {
        return insertChannelDatum(task, custom_cat_id, username, type);
    }

    /**
     * channelExistsInCategory, containsChannel, exists and isChannelInCategory all return
     * existsLiveChannel's answer, with the same parameter order.
     */
    public boolean channelExistsInCategory(String chId, String type, String username, String custom_cat_id) {
        return existsLiveChannel(chId, type, username, custom_cat_id);
    }

    public boolean containsChannel(String chId, String type, String username, String custom_cat_id) {
        return existsLiveChannel(chId, type, username, custom_cat_id);
    }

    public boolean exists(String chId, String type, String username, String custom_cat_id) {
        return existsLiveChannel(chId, type, username, custom_cat_id);
    }

    public boolean isChannelInCategory(String chId, String type, String username, String custom_cat_id) {
        return existsLiveChannel(chId, type, username, custom_cat_id);
    }

    /**
     * Like deleteChannelsOfCategory, this takes a custom category id, not a channel id.
     */
    public void deleteChannels(String chId) {
        deleteLiveChannels(chId);
    }

    public void deleteChannelsOfCategory(String chId) {
        deleteLiveChannels(chId);
    }

    /**
     * The username goes first, as in getLiveChannels.
     */
    public ArrayList<LiveChannels> getChannels(String ch_id, String category_id, String type) {
        return getLiveChannels(ch_id, category_id, type);
    }
}
