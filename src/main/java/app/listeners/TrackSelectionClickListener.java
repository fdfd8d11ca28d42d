/*
 * Item click handler for the video track list that applies the chosen track and leaves only that
 * item marked. It records the position in PortalUtils.lastPlayedIndex and looks up the track's
 * group from its group array and index. It then calls applyTrackSelection with the group index,
 * array and renderer index, or with -1, null and -1 when there is no group array. Every other
 * track is then set to -1, and trackAdapter2, if set, is refreshed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.settings.PortalUtils;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.ExoTrackClass;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class TrackSelectionClickListener implements AdapterView.OnItemClickListener {
    public final LiveTvStalkerActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null or empty track list makes the click do nothing, and lastPlayedIndex is not
            // updated.
            if (activity.videoTracks != null && !activity.videoTracks.isEmpty()) {
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass trackClass = activity.videoTracks.get(position);
                TrackGroup trackGroup;
                if (trackClass.getTrackGroups() == null) {
                    trackGroup = null;
                } else {
                    TrackGroupArray trackGroups = trackClass.getTrackGroups();
                    trackGroup = trackGroups.get(trackClass.getTrackGroupIndex());
                }
                if (trackGroup == null) {
                    LiveTvStalkerActivity.applyTrackSelection(activity, -1, null, -1);
                } else {
                    LiveTvStalkerActivity.applyTrackSelection(activity, trackClass.getTrackGroupIndex(), trackClass.getTrackGroups(), trackClass.getRendererIndex());
                    String formatId = trackGroup.getFormat(0).label;
                }
                // The chosen track stores its own list position: clicking position 2 in a list of
                // four leaves item 2 with 2 and items 0, 1 and 3 with -1.
                trackClass.setSelectedItemIs(position);
                int position2 = 0;
                int count = activity.videoTracks.size();
                while(position2 < count) {
                    ExoTrackClass otherTrack = activity.videoTracks.get(position2);
                    if (position2 != position) {
                        otherTrack.setSelectedItemIs(-1);
                    }
                    ++position2;
                }
                BaseAdapter adapter = activity.trackAdapter2;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // An exception, such as an index outside the track list or the group array, is printed
            // and the remaining updates are skipped.
            e.printStackTrace();
        }
    }

    public TrackSelectionClickListener(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
