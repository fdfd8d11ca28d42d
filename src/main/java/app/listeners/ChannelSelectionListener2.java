/*
 * Reacts to a channel being highlighted in the live TV list by copying that channel's state into
 * the activity's public fields and widgets. It updates the current channel and page, the archive
 * icons, a progress bar, the logo, a position counter and the EPG now/next views. All reads and
 * writes go through the one activity passed in. Any exception is printed, and the rest of the
 * update is skipped.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class ChannelSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final ModernLiveTvStalkerActivity activity;

    public ChannelSelectionListener2(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes activity.channels directly, so the list's adapter must keep the
            // same order as that list.
            activity.currentChannel = activity.channels.get(position);
            if (activity.currentChannel != null) {
                // An archive flag of 1 shows both timeshift indicators. Any other value hides them
                // with INVISIBLE, which keeps their layout space.
                if (activity.currentChannel.getArchive() == 1) {
                    activity.timeshiftClockImage.setVisibility(View.VISIBLE);
                    activity.archiveIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.timeshiftClockImage.setVisibility(View.INVISIBLE);
                    activity.archiveIcon.setVisibility(View.INVISIBLE);
                }
            }
            // A negative program progress is shown as 0 on volumeSeekBar rather than passed
            // through.
            if (activity.currentChannel.getChCurrentProgramProgress() < 0) {
                activity.volumeSeekBar.setProgress(0);
            } else {
                activity.volumeSeekBar.setProgress(activity.currentChannel.getChCurrentProgramProgress());
            }
            activity.currentPage = position;
            // A null or empty logo URL loads the placeholder drawable directly. The same drawable
            // is also the placeholder and error image for a real URL.
            if (activity.channels.get(position).getLogo() != null && !activity.channels.get(position).getLogo().isEmpty()) {
                Glide.with(activity).load(activity.channels.get(position).getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(activity.channelIcon);
            } else {
                Glide.with(activity).load(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(activity.channelIcon);
            }

            // viewMode 0 counts against M3uChannelManager.favChannelsNamesList. Other modes use
            // the total of the category named categoryNames3.get(viewMode), so position 4 of 120
            // shows "( 5 / 120 )". If no category matches, the counter keeps its old text.
            if (activity.viewMode == 0) {
                activity.channelNameView.setText("( " + (activity.currentPage + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            } else {
                GenresJ genresP = StalkerChannelManager.getNamedCategory(activity.categoryNames3.get(activity.viewMode));
                if (genresP != null) {
                    activity.channelNameView.setText("( " + (activity.currentPage + 1) + " / " + genresP.getTotalItems() + " )");
                }
            }
            // The first EPG program fills the title and description. Programs from index 1 on are
            // copied into activity.programs, and epgStore is notified after the clear on both
            // branches.
            if (activity.currentChannel.getChannelEPG() != null && !activity.currentChannel.getChannelEPG().programs.isEmpty()) {
                activity.programInfoView.setText(activity.currentChannel.getChannelEPG().programs.get(0).name);
                activity.programDescView.setText(activity.currentChannel.getChannelEPG().programs.get(0).descr);
                activity.programs.clear();
                if (activity.currentChannel.getChannelEPG().programs.size()  > 1) {
                    for (int i = 1; i < activity.currentChannel.getChannelEPG().programs.size(); i++) {
                        activity.programs.add(activity.currentChannel.getChannelEPG().programs.get(i));
                    }
                }
                activity.epgStore.notifyDataSetChanged();
            } else {
                activity.programInfoView.setText(activity.getString(R.string.no_info));
                activity.programDescView.setText(activity.getString(R.string.no_info));
                activity.programs.clear();
                activity.epgStore.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
