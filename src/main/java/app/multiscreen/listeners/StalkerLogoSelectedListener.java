/*
 * Refreshes the channel preview on the Stalker multiscreen activity when a channel row is
 * highlighted. It stores the channel and index, loads the logo into channelIcon with Glide or the
 * placefinal2 drawable, and updates the channel counter. It then fills the program name,
 * description and a short EPG list from the channel's EPG. The first program goes to the name and
 * description views; later programs go into shortEpgPrograms, whose adapter is notified after each
 * change.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.R;

public final class StalkerLogoSelectedListener implements AdapterView.OnItemSelectedListener {

    public final stalker_multiscreen activity;

    public StalkerLogoSelectedListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.currentChannel = activity.channelList.get(position);
            activity.selectedChannelIndex = position;

            if (activity.channelList.get(position).getLogo() != null && !activity.channelList.get(position).getLogo().isEmpty()) {
                Glide.with(activity)
                        .load(activity.channelList.get(position).getLogo())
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

            // The counter's total depends on the category. Index 0 uses the favourites ID list, a
            // category titled "all" in any letter case uses AllLiveChannels, and any other
            // category uses the genre's getTotalItems.
            if (activity.selectedCategoryIndex == 0) {
                activity.channelCountText.setText("( " + (activity.selectedChannelIndex + 1) + " / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            } else {
                GenresJ genresJ = StalkerChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex));
                if (!genresJ.getTitle().toLowerCase().equalsIgnoreCase("all")) {
                    activity.channelCountText.setText("( " + (activity.selectedChannelIndex + 1) + " / " + genresJ.getTotalItems() + " )");
                } else {
                    activity.channelCountText.setText("( " + (activity.selectedChannelIndex + 1) + " / " + StalkerChannelManager.AllLiveChannels.size() + " )");
                }
            }

            if (activity.currentChannel.getChannelEPG() != null && !activity.currentChannel.getChannelEPG().programs.isEmpty()) {
                activity.programNameText.setText(activity.currentChannel.getChannelEPG().programs.get(0).name);
                activity.programDescText.setText(activity.currentChannel.getChannelEPG().programs.get(0).descr);

                // With exactly one program, shortEpgPrograms is emptied and its adapter notified.
                if (activity.currentChannel.getChannelEPG().programs.size() > 1) {
                    activity.shortEpgPrograms.clear();
                    // Copies programs from index 1 on, e.g. three programs put the second and
                    // third into the short list while the first stays in the name and description
                    // views.
                    for (int i = 1; i < activity.currentChannel.getChannelEPG().programs.size(); i++) {
                        activity.shortEpgPrograms.add(activity.currentChannel.getChannelEPG().programs.get(i));
                    }
                    // notifyDataSetChanged follows each clear or fill so the adapter's rows match
                    // the list it reads.
                    activity.shortEpgAdapter.notifyDataSetChanged();
                } else {
                    activity.shortEpgPrograms.clear();
                    activity.shortEpgAdapter.notifyDataSetChanged();
                }
            } else {
                // A channel with no EPG or an empty program list clears all three outputs, so text
                // from the previously highlighted channel does not linger.
                activity.programNameText.setText("");
                activity.programDescText.setText("");
                activity.shortEpgPrograms.clear();
                activity.shortEpgAdapter.notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
