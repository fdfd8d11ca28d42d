/*
 * Array adapter that shows a channel's short EPG as rows of programme start time and title. Rows
 * are inflated from short_epg_pro_normal_section and cache their two text views in a ViewHolder
 * tag for reuse.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.R;

import java.util.Vector;

public final class  ShortEpgAdapter extends ArrayAdapter<M3uShortEpg>{

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup){
        View rowView;
        ViewHolder v;
        M3uShortEpg item = getItem(index);
        // A null view means there is nothing to recycle, so a row is inflated and its views are
        // looked up once.
        if(view == null) {
            v = new ViewHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.short_epg_pro_normal_section, viewGroup, false);
            v.timeView = rowView.findViewById(R.id.prog_time);
            v.titleView = rowView.findViewById(R.id.prog_name);
            rowView.setTag(v);
        }else{

            v = (ViewHolder) view.getTag();
            rowView = view;
        }

        // The start time is turned into text through a builder before it is shown.
        v.timeView.setText(AppHelpers.newBuilder("").append(item.getStartTime()).toString());
        v.titleView.setText(item.getTitle());

        return rowView;
    }

    public static final class ViewHolder {
        public TextView timeView;
        public TextView titleView;
    }

    public ShortEpgAdapter(Context context, Vector<M3uShortEpg> vector){
        super(context , R.layout.short_epg_pro_layout , vector);
    }
}
