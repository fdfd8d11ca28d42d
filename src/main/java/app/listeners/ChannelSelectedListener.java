/*
 * Keeps a live TV screen's detail panel in step with the highlighted row of a channel list. Each
 * selection writes the chosen channel and its index back into the activity, then refreshes the
 * archive icons, logo, position counter and program list from that channel. All state lives in
 * public fields of the activity, so the activity must have filled channels, categoryIds and the
 * views before the list starts firing selections.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

public final class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FormalLiveTvStalkerActivity activity;

    public ChannelSelectedListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position beyond channels or a missing category id, is printed
        // and leaves the panel partly updated.
        try {
            activity.currentChannel = activity.channels.get(position);
            if (activity.currentChannel != null) {
                // An archive flag of 1 shows both archive indicators; any other value hides them
                // with INVISIBLE, which keeps their layout space.
                if (activity.currentChannel.getArchive() == 1) {
                    activity.leftStatusIcon.setVisibility(View.VISIBLE);
                    activity.archiveIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.leftStatusIcon.setVisibility(View.INVISIBLE);
                    activity.archiveIcon.setVisibility(View.INVISIBLE);
                }
            }

            activity.pendingIndex = position;

            // A null or empty logo URL loads the placeholder drawable directly; otherwise the
            // placeholder is shown while loading and again on error.
            if (activity.channels.get(position).getLogo() != null && !activity.channels.get(position).getLogo().isEmpty()) {
                Glide.with(activity).load(activity.channels.get(position).getLogo())
                        .placeholder(R.drawable.placefinal2)
                        .error(R.drawable.placefinal2)
                        .into(activity.channelLogoView);
            } else {
                Glide.with(activity).load(R.drawable.placefinal2)
                        .placeholder(R.drawable.placefinal2)
                        .error(R.drawable.placefinal2)
                        .into(activity.channelLogoView);
            }

            // The counter is one-based: position 4 among 20 favorite names reads "( 5 / 20 )".
            // Category index 0 counts against the favorites name list, other categories use their
            // reported total, and the counter is left unchanged when the category is not found.
            if (activity.categoryIndex == 0) {
                activity.epgTitleView.setText("( " + (activity.pendingIndex + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            } else {
                GenresJ g = StalkerChannelManager.getNamedCategory(activity.categoryIds.get(activity.categoryIndex));
                if (g != null) {
                    activity.epgTitleView.setText("( " + (activity.pendingIndex + 1) + " / " + g.getTotalItems() + " )");
                }
            }

            // The first EPG entry fills the name and number views with its name and description,
            // and the entries from index 1 rebuild the programs list, so three entries give two
            // rows. Without EPG data both views and the list are cleared. In both cases the
            // adapter is notified after the list changes.
            if (activity.currentChannel.getChannelEPG() != null && !activity.currentChannel.getChannelEPG().programs.isEmpty()) {
                activity.channelNameView.setText(activity.currentChannel.getChannelEPG().programs.get(0).name);
                activity.channelNumberView.setText(activity.currentChannel.getChannelEPG().programs.get(0).descr);
                activity.programs.clear();
                if (activity.currentChannel.getChannelEPG().programs.size() > 1) {
                    for (int i = 1; i < activity.currentChannel.getChannelEPG().programs.size(); i++) {
                        activity.programs.add(activity.currentChannel.getChannelEPG().programs.get(i));
                    }
                }
                activity.playerController.notifyDataSetChanged();
            } else {
                activity.channelNameView.setText("");
                activity.channelNumberView.setText("");
                activity.programs.clear();
                activity.playerController.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
