/*
 * Reacts to a selection in the M3U live TV playlist screen. It records the chosen channel and its
 * index on the playlist and loads the channel's logo, or a bundled placeholder, into the icon
 * view. It then shows the position against the size of the current category and blanks the program
 * name and description. Any exception is printed, and the selection is otherwise dropped.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;
import com.torrezo.client.R;

public final class ChannelCategorySelectedListener implements AdapterView.OnItemSelectedListener {

    public final LiveTvM3uPlaylist playlist;

    public ChannelCategorySelectedListener(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long getSelectedItemId) {
        try {
            // The adapter position indexes playlist.channels directly, so the adapter's items must
            // be in the same order as that list.
            playlist.currentChannel = playlist.channels.get(position);
            playlist.pendingIndex = position;
            RequestBuilder<Drawable> requestBuilder;
            if (playlist.channels.get(position).getImageUrl() != null && !playlist.channels.get(position).getImageUrl().isEmpty()) {
                requestBuilder = Glide.with(playlist).load(playlist.channels.get(position).getImageUrl());
                requestBuilder.into(playlist.channelIcon);
            } else {
                requestBuilder = Glide.with(playlist).load(R.drawable.placefinal2);
                requestBuilder.into(playlist.channelIcon);
            }

            M3uPlayListCategories.getNamedCategory((String) M3uPlaylistChannelManager.getAllCategories().get(playlist.categoryIndex));

            // The label is one-based: pendingIndex 4 in a category of 30 channels shows "5 / 30".
            // The category is looked up by categoryIndex in the full category list.
            playlist.channelsCountLabel.setText(
                    playlist.pendingIndex + 1 + " / " + M3uPlayListCategories.getNamedCategory((String) M3uPlaylistChannelManager.getAllCategories().get(playlist.categoryIndex)).getChannels().size()
            );

            playlist.programNameView.setText("");

            playlist.programDescView.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
