/*
 * Shows radio channels by name in a ListView, with a visible favorite icon on every row and each
 * row's holder reused from the view tag.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.M3u.RadioChannels;
import com.torrezo.client.R;

import app.util.ViewHelpers;

import java.util.Vector;

public final class RadioChannelsAdapter extends BaseAdapter
{

    public final class RadioViewHolder {
        public TextView nameView;
        public ImageView favIcon;
    }

    public Vector<RadioChannels> channels;

    public int getCount()
    {
        return this.channels.size();
    }

    public Object getItem(int i)
    {
        return channels.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Keeps the given vector itself, not a copy, so count and items read its current contents.
     */
    public RadioChannelsAdapter(Vector<RadioChannels> channels)
    {
        this.channels = channels;
    }

    public View getView(int index, View convertView, ViewGroup parent)
    {
        RadioChannelsAdapter.RadioViewHolder holder;

        if (convertView == null) {
            convertView = ViewHelpers.inflateView(parent, R.layout.text_item_radio, parent, false);

            holder = new RadioChannelsAdapter.RadioViewHolder();
            holder.nameView = convertView.findViewById(R.id.chan_name);
            holder.favIcon = convertView.findViewById(R.id.fav_icon);

            convertView.setTag(holder);
        } else {
            holder = (RadioChannelsAdapter.RadioViewHolder) convertView.getTag();
        }

        // The favorite icon is made visible on every row, whatever the channel.
        holder.favIcon.setVisibility(View.VISIBLE);
        holder.nameView.setText(channels.get(index).getName());

        return convertView;
    }
}
