/*
 * Updates the channel preview on the M3U multiscreen activity when a channel is highlighted. It
 * records the index, loads the channel's stream icon into channelIcon with Glide, falling back to
 * the placefinal2 drawable, and refreshes the channel counter. Category index 0 counts against the
 * favourites name list; any other index counts against the channels of the category named at that
 * index.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.R;

public final class M3uLogoSelectedListener implements AdapterView.OnItemSelectedListener {

    public final m3u_multiscreen activity;

    public M3uLogoSelectedListener(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.lastSelectedIndex = position;

            // A null or empty icon URL loads the placeholder drawable directly, so channelIcon is
            // always replaced rather than left showing the previous channel's image.
            if (activity.currentChannels.get(position).getStreamIcon() != null && !activity.currentChannels.get(position).getStreamIcon().isEmpty()) {
                Glide.with(activity)
                        .load(activity.currentChannels.get(position).getStreamIcon())
                        .placeholder(R.drawable.placefinal2)
                        .error(R.drawable.placefinal2)
                        .into(activity.channelIcon);
            } else {
                Glide.with(activity)
                        .load(R.drawable.placefinal2)
                        .placeholder(R.drawable.placefinal2)
                        .error(R.drawable.placefinal2)
                        .into(activity.channelIcon);
            }

            if (activity.selectedCategoryIndex == 0) {
                activity.channelsCountText.setText("( " + (activity.lastSelectedIndex + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            } else {
                activity.channelsCountText.setText("( " + (activity.lastSelectedIndex + 1) + " / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
