/*
 * Keeps the live-TV activity's detail panel in step with the highlighted channel. On each
 * selection it records the index, loads the channel icon with Glide, updates the "( n / total )"
 * counter and shows or hides the timeshift and EPG icons. Any exception is caught and printed, so
 * a bad index leaves the panel partly updated instead of crashing the list.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;

public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LiveTvActivity activity;

    public ChannelSelectionListener(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            activity.selectedChannelIndex = position;
            // A null or empty icon URL loads the bundled drawable directly. Both branches use the
            // same drawable as placeholder and error image, so a failed download also shows it.
            if (activity.visibleChannels.get(position).getStreamIcon() == null || activity.visibleChannels.get(position).getStreamIcon().isEmpty()) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(R.drawable.placefinal2).placeholder(R.drawable.placefinal2)).error(R.drawable.placefinal2)).into(activity.channelIcon);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(activity.visibleChannels.get(position).getStreamIcon()).placeholder(R.drawable.placefinal2)).error(R.drawable.placefinal2)).into(activity.channelIcon);
            }
            // For category indexes 0 to 2 the total is the visible list size. Other categories
            // take their size from the M3u manager by category name, so position 4 of a 20-channel
            // category shows "( 5 / 20 )".
            if (activity.selectedCategoryIndex == 0 || activity.selectedCategoryIndex == 1 || activity.selectedCategoryIndex == 2) {
                activity.channelsCount.setText("( " + (activity.selectedChannelIndex + 1) + " / " + activity.visibleChannels.size() + " )");
            } else {
                activity.channelsCount.setText("( " + (activity.selectedChannelIndex + 1) + " / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");
            }
            if (activity.timeshiftClockImage != null) {
                // Visibility follows currentChannel's archive flag: "0" hides both icons and any
                // other value shows them. The check only runs on layouts that have the timeshift
                // clock image.
                if (activity.currentChannel.getTvArchive().equals("0")) {
                    activity.timeshiftClockImage.setVisibility(View.INVISIBLE);
                    activity.epgIcon.setVisibility(View.INVISIBLE);
                } else {
                    activity.timeshiftClockImage.setVisibility(View.VISIBLE);
                    activity.epgIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
