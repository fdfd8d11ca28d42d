/*
 * Shows radio entries from the given ArrayList in a list view, one row per entry with its name.
 * getView inflates a row only when no recycled view is passed in. It then caches the row's two
 * child views in a RadioViewHolder set as the view's tag, so a recycled row only has its name
 * rebound.
 */
package app.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.Radio.RadioDatum;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.util.ViewHelpers;

public final class RadioAdapter extends BaseAdapter {
    public ArrayList<RadioDatum> radios;

    public RadioAdapter(ArrayList<RadioDatum> arrayList) {
        this.radios = arrayList;
    }

    public long getItemId(final int i) {
        return i;
    }

    public int getCount() {
        return radios.size();
    }

    public Object getItem(final int i) {
        return radios.get(i);
    }

    public View getView(final int i, View view, final ViewGroup viewGroup) {
        RadioViewHolder radioViewHolder;

        // A recycled view carries the holder tag, because each row this adapter returns was
        // created in this branch.
        if (view == null) {
            view = ViewHelpers.inflateView(viewGroup,R.layout.text_item_radio,viewGroup,false);
            final RadioViewHolder options = new RadioViewHolder();
            options.favIcon =(ImageView) view.findViewById(R.id.fav_icon);
            options.channelName = (TextView) view.findViewById(R.id.chan_name);
            view.setTag(options);
            radioViewHolder = options;
        }
        else {
            radioViewHolder = (RadioViewHolder) view.getTag();
        }

        radioViewHolder.channelName.setText(((RadioDatum) radios.get(i)).getName());

        // Made visible on every row, whatever the entry.
        radioViewHolder.favIcon.setVisibility(View.VISIBLE);


        return view;
    }

    public final class RadioViewHolder {

       public TextView channelName;
       public ImageView favIcon;
    }
}
