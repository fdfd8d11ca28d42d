/*
 * Lists radio channels in an AdapterView, one row per RadioDatum, with a favourite icon on
 * channels whose name is stored in the RadioDatabase table for PortalUtils.macPrefix. Each getView
 * call reloads the whole favourite set from the database before binding. Rows reuse their views
 * through a RadioChannelHolder kept in the view tag.
 */
package app.category;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.Radio.RadioDatum;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.Vector;

import app.settings.PortalUtils;
import app.storage2.RadioDatabase;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import androidx.appcompat.app.AppCompatActivity;

public final class RadioChannelAdapter  extends BaseAdapter
{
    public ArrayList<RadioDatum>  channels;
    public RadioDatabase channelDb;
    public Vector<String> channelNames;
    public RadioChannelAdapter(AppCompatActivity context, ArrayList datum1)
    {
        // The list is kept by reference, so the adapter reads the caller's list directly.
        channels= datum1;
        channelDb=new RadioDatabase(context);
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {

        //GETTING FAVORITE ITEM FROM STORE
        RadioDatabase favoriteDb = channelDb;
        Vector<String> favoriteNames = new Vector();
        // The table name comes from PortalUtils.macPrefix, so each prefix has its own favourite
        // set.
        String tableName=RadioDatabase.tableName(PortalUtils.macPrefix);
        favoriteDb.ensureTable(tableName);

        SQLiteDatabase db =favoriteDb.getReadableDatabase();
        Cursor cursor=db.rawQuery(ErrorLogger.buildQuery(favoriteNames, "SELECT * FROM ", tableName), new String[0]);
        if (cursor !=null)
        {
            if (cursor.moveToFirst())
            {
                do {
                    // Each row's chName is collected; a name stored twice simply appears twice in
                    // the vector.
                    favoriteNames.add(cursor.getString(cursor.getColumnIndex("chName")));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        cursor.close();
        db.close();
        // channelNames is overwritten on every call with the set read for the row being bound.
        channelNames = favoriteNames;
    //END FAVORITE

        RadioChannelHolder holder;
        // A null convertView means no recycled row exists, so one is inflated and its holder
        // stored in the tag; otherwise the holder is read back from the tag.
        if (convertView == null)
        {
            convertView = ViewHelpers.inflateView(parent, R.layout.text_item_radio, parent, false);
            holder= new RadioChannelHolder();
            holder.nameView = convertView.findViewById(R.id.chan_name);
            holder.favIcon = convertView.findViewById(R.id.fav_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RadioChannelAdapter.RadioChannelHolder) convertView.getTag();
        }

        holder.nameView.setText(channels.get(position).getName());

        // The favourite match is on the exact channel name.
        if(channelNames.contains(channels.get(position).getName()))
        {
            holder.favIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.favIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
    @Override
    public final int getCount() {
        return channels.size();
    }
    @Override
    public final Object getItem(int p1) {
        return (RadioDatum) channels.get(p1);
    }
    @Override
    public final long getItemId(int p1) {
        return p1;
    }

    public final class RadioChannelHolder {
        public TextView nameView;
        public ImageView favIcon;

    }
}
