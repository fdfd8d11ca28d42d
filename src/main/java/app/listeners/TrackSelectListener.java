/*
 * Applies the audio track tapped in a list on the stalker live-TV activity. It takes the
 * ExoTrackClass at that position and passes its track group index, groups and renderer index to
 * applyTrackSelection, or -1, null and -1 when there is no group. It then marks that entry
 * selected, clears the mark on the others and refreshes channelRepository. The position is also
 * saved in PortalUtils.lastPlayedCategory.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.ExoTrackClass;
import com.google.android.exoplayer2.source.TrackGroup;


public final class TrackSelectListener implements AdapterView.OnItemClickListener {
    public final LiveTvStalkerActivity activity;

    public TrackSelectListener(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // A null or empty track list makes the tap do nothing.
            if (activity.audioTracks != null && !activity.audioTracks.isEmpty()) {
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass trackClass = activity.audioTracks.get(position);
                // A null group list gives a null group, which takes the -1/null branch below.
                TrackGroup trackGroup = trackClass.getTrackGroups() == null ? null : trackClass.getTrackGroups().get(trackClass.getTrackGroupIndex());
                if (trackGroup == null) {
                    LiveTvStalkerActivity.applyTrackSelection(activity, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + trackClass.getTrackGroupIndex() + " " + trackClass.getTrackGroups() + " " + trackClass.getRendererIndex());
                    LiveTvStalkerActivity.applyTrackSelection(activity, trackClass.getTrackGroupIndex(), trackClass.getTrackGroups(), trackClass.getRendererIndex());
                    String trackLabel = trackGroup.getFormat(0).label;
                }
                // Each item stores its own position when selected and -1 otherwise, so tapping 2
                // of 4 leaves [-1, -1, 2, -1] before the list is redrawn.
                trackClass.setSelectedItemIs(position);
                for (int i = 0; i < activity.audioTracks.size(); i++) {
                    ExoTrackClass item = activity.audioTracks.get(i);
                    if (i != position) {
                        item.setSelectedItemIs(-1);
                    }
                }
                if (activity.channelRepository != null) {
                    activity.channelRepository.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Errors such as an index out of range are printed, and the selection marks stay as
            // they were at that point.
            e.printStackTrace();
        }
    }
}
