/*
 * Binds radio channel rows, each showing a name and a favourite marker, from a Vector of
 * RadioChannels. Favourites live in a per-user table in M3uRadioDatabase. Each getView call makes
 * sure the current portal user's table exists, reads every chName into favNames, then shows the
 * icon for channels whose name appears in that list.
 */
package app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.M3u.RadioChannels;
import com.torrezo.client.R;

import java.util.Vector;

import app.db.M3uRadioDatabase;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class RadioChannelAdapter extends BaseAdapter {
  public Vector<RadioChannels> channels;
  public M3uRadioDatabase database;
  /**
   * Replaced by a new Vector on each bind rather than updated in place.
   */
  public Vector<String> favNames;

  public RadioChannelAdapter(Context context, Vector<RadioChannels> vector) {
    this.channels = vector;
    this.database = new M3uRadioDatabase(context);
  }

  @Override
  public final int getCount() {
    return this.channels.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.channels.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    // Favourite channel names are reloaded from the database on every bind
    M3uRadioDatabase m3uRadioDatabase = this.database;
    String str = PortalUtils.portalUserId;
    m3uRadioDatabase.getClass();
    // The table name is derived from the current portal user id, so switching users switches
    // favourite tables.
    String tableName = M3uRadioDatabase.tableName(str);
    m3uRadioDatabase.ensureTable(tableName);
    Vector<String> vector = new Vector<>();
    SQLiteDatabase readableDatabase = m3uRadioDatabase.getReadableDatabase();
    Cursor rawQuery = readableDatabase.rawQuery(ErrorLogger.concat(vector, "SELECT * FROM ", tableName), new String[0]);
    if (rawQuery != null) {
      if (rawQuery.moveToFirst()) {
        do {
          // Only the chName column is read from each returned row; other columns are ignored.
          vector.add(rawQuery.getString(rawQuery.getColumnIndex("chName")));
        } while (rawQuery.moveToNext());
      }
      rawQuery.close();
    }
    rawQuery.close();
    // The database is closed after each bind and opened again on the next one.
    readableDatabase.close();
    this.favNames = vector;
    if (view == null) {
      view = ViewHelpers.inflateView(viewGroup, R.layout.text_item_radio, viewGroup, false);
      viewHolder = new ViewHolder();
      viewHolder.name = view.findViewById(R.id.chan_name);
      viewHolder.favIcon = view.findViewById(R.id.fav_icon);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    // Vector.contains uses equals, so the match is exact and case-sensitive.
    if (this.favNames.contains(this.channels.get(i).getName())) {
      viewHolder.favIcon.setVisibility(View.VISIBLE);
    } else {
      viewHolder.favIcon.setVisibility(View.GONE);
    }
    viewHolder.name.setText(this.channels.get(i).getName());
    return view;
  }

  public final class ViewHolder {
    public TextView name;
    public ImageView favIcon;
  }
}
