/*
 * Refreshes the LiveTvStalkerActivity's info panel each time a channel row gains selection. It
 * records the channel and its index on the activity and toggles the archive icons. It then loads
 * the logo through Glide into channelIcon, updates the position counter and fills the now-playing
 * text and the activity's programs list from the channel's guide. The position is used directly as
 * an index into activity.channels, so that list must match the list the view shows. Any exception
 * is printed and the rest of the refresh is skipped.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import app.settings.PortalUtils;

public final class ChannelSelectedListener4 implements AdapterView.OnItemSelectedListener {
    public final LiveTvStalkerActivity activity;

    public ChannelSelectedListener4(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            activity.currentChannel = activity.channels.get(position);
            ChannelDatum channel = activity.currentChannel;
            if (channel != null) {
                // An archive value of 1 shows the timeshift clock and the archive icon. Any other
                // value hides them with INVISIBLE, which keeps their layout space.
                if (channel.getArchive() == 1) {
                    activity.timeshiftClockImage.setVisibility(View.VISIBLE);
                    activity.archiveIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.timeshiftClockImage.setVisibility(View.INVISIBLE);
                    activity.archiveIcon.setVisibility(View.INVISIBLE);
                }
            }

            // selectedIndex is set before the counter text below is built, because that text shows
            // selectedIndex + 1.
            activity.selectedIndex = position;

            RequestBuilder<Drawable> requestBuilderUrl;

            if (activity.channels.get(position).getLogo() != null && !activity.channels.get(position).getLogo().isEmpty()) {
                // A logo that is not an absolute http or https URL is treated as a file name on
                // the portal and resolved against stalkerBaseUrl.
                if (!activity.channels.get(position).logo.startsWith("http://") && !activity.channels.get(position).logo.startsWith("https://")) {
                    String channelLogoUrl = null;
                    // Finds the end of the first path segment. For example, with the path
                    // "/portal/c/", indexOf("/", 1) gives 7. A path with no second slash gives -1,
                    // so the substring below throws and the refresh ends in the catch.
                    final int endIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);

                    channelLogoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, endIndex) +
                            "/misc/logos/320/" + activity.channels.get(position).logo;
                    requestBuilderUrl = Glide.with(activity).load(channelLogoUrl)
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2);
                } else {
                    requestBuilderUrl = Glide.with(activity)
                            .load(activity.channels.get(position).getLogo())
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2);
                }
            } else {
                // With no logo, the placeholder drawable itself is loaded, so channelIcon is still
                // replaced for the new selection.
                requestBuilderUrl = Glide.with(activity).load(R.drawable.placefinal2);
            }

            requestBuilderUrl.into(activity.channelIcon);


            // In viewMode 0 the total is the size of the favourites name list. In other modes it
            // is the total item count of the category named at index viewMode in categoryNames2.
            // For example, row 4 of a 120-item category shows "( 5 / 120 )".
            if (activity.viewMode == 0) {
                activity.channelCountText.setText("( " + (activity.selectedIndex + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            } else {
                GenresJ genresJ = StalkerChannelManager.getNamedCategory(activity.categoryNames2.get(activity.viewMode));
                // If no category matches that name, the counter keeps its previous text.
                if (genresJ != null) {
                    activity.channelCountText.setText("( " + (activity.selectedIndex + 1) + " / " + genresJ.getTotalItems() + " )");
                }
            }

            // The first programme fills the current name and description, and programmes from
            // index 1 onward go into programs for the guide list.
            if (activity.currentChannel.getChannelEPG() != null && !activity.currentChannel.getChannelEPG().programs.isEmpty()) {
                activity.timeText.setText(activity.currentChannel.getChannelEPG().programs.get(0).name);
                activity.currentTimeText.setText(activity.currentChannel.getChannelEPG().programs.get(0).descr);

                // Cleared before refilling so entries from the previously selected channel do not
                // remain.
                activity.programs.clear();
                if (activity.currentChannel.getChannelEPG().programs.size() > 1) {
                    for (int i = 1; i < activity.currentChannel.getChannelEPG().programs.size(); i++) {
                        activity.programs.add(activity.currentChannel.getChannelEPG().programs.get(i));
                    }
                }
                activity.epgAdapter.notifyDataSetChanged();
            } else {
                // Without guide data, shows the no-info string and still notifies the adapter so
                // the guide list redraws empty.
                activity.timeText.setText(activity.getString(R.string.no_info));
                activity.currentTimeText.setText("");
                activity.programs.clear();
                activity.epgAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }
}
