/*
 * Feeds a list view with channel rows: name, position number, logo and a fixed no-EPG message.
 * Rows reuse inflated views through a holder kept in the view tag.
 */
package com.torrezo.client.Models.M3UPlaylist;

import app.util.ViewHelpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrezo.client.R;

import java.util.ArrayList;

public class M3uPlaylistLiveChannelsAdapter extends BaseAdapter {
    public ArrayList<M3uPlaylistChannels> channels;
    public Context context;

    public M3uPlaylistLiveChannelsAdapter(ArrayList<M3uPlaylistChannels> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public M3uPlaylistChannels getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        M3uPlaylistLiveChannelsViewHolder chanViewHolder;
        if (convertView == null) {
            // Views are looked up only when a new row is inflated; recycled rows reuse the holder
            // stored by setTag.
            convertView = ViewHelpers.inflateView(parent, R.layout.text_item_pro_premium, parent, false);
            chanViewHolder = new M3uPlaylistLiveChannelsViewHolder();
            chanViewHolder.name = (TextView) convertView.findViewById(R.id.chan_name);
            chanViewHolder.logo = (ImageView) convertView.findViewById(R.id.chan_logo);
            chanViewHolder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
            chanViewHolder.channelNumber =
                    (TextView) convertView.findViewById(R.id.chan_number);
            chanViewHolder.chanEpg = (TextView) convertView.findViewById(R.id.chan_epg);
            chanViewHolder.chSeekBar = (SeekBar) convertView.findViewById(R.id.progressBar);
            chanViewHolder.currentProgPercentage = (TextView) convertView.findViewById(R.id.current_prog_percentage);
            convertView.setTag(chanViewHolder);
        } else {
            chanViewHolder = (M3uPlaylistLiveChannelsViewHolder) convertView.getTag();

        }
        // Numbers are 1-based from the row position, so row 0 shows "1".
        chanViewHolder.channelNumber.setText((position + 1) + "");
        chanViewHolder.name.setText(channels.get(position).getName());
        chanViewHolder.chanEpg.setText(context.getString(R.string.epg_not_available));
        // The placeholder shows while the logo loads and also replaces a logo that fails to load
        // or has no URL.
        Glide.with(context)
                .load(channels.get(position).getImageUrl())
                .placeholder(R.drawable.placefinal2)
                .error(R.drawable.placefinal2)
                .into(chanViewHolder.logo);
        // The favourite icon is hidden on every row, recycled ones included.
        chanViewHolder.favIcon.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's child views so that getView can skip findViewById for recycled rows.
     */
    public class M3uPlaylistLiveChannelsViewHolder {
        public TextView name;
        public TextView chanEpg;
        public ImageView favIcon;
        public SeekBar chSeekBar;
        public ImageView logo;
        public TextView currentProgPercentage;
        public TextView channelNumber;
    }
}
