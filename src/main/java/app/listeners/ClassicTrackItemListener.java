/*
 * Handles a click in the classic live TV activity's audio track list. It stores the clicked index
 * and passes the track's chosen group to updateRecordingSlot, or -1 and null values when the track
 * has none. It then marks only the clicked track as selected and refreshes the channel adapter.
 * Any exception is printed and swallowed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;

public final class ClassicTrackItemListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvActivity activity;

    public ClassicTrackItemListener(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.audioTracks != null) {
                if (!activity.audioTracks.isEmpty()) {
                    // The index is stored before the lookup, so it changes even if get throws for
                    // a position past the end of the list.
                    PortalUtils.lastPlayedIndex = position;

                    ExoTrackClass track = activity.audioTracks.get(position);

                    TrackGroup trackGroup;

                    if (track.getTrackGroups() == null) {
                        trackGroup = null;
                    } else {
                        // The group is picked out of the track's own group list by the track's
                        // group index.
                        trackGroup = track.getTrackGroups().get(track.getTrackGroupIndex());
                    }

                    if (trackGroup == null) {
                        // With no group, the same slot update gets -1, null and -1 in place of a
                        // group index, group list and renderer index.
                        ClassicLiveTvActivity.updateRecordingSlot(activity, -1, null, -1);
                    } else {
                        ClassicLiveTvActivity.updateRecordingSlot(activity, track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                        // Id of the group's first format; read but not used further
                        String trackId = trackGroup.getFormat(0).label;
                    }

                    // For example, a click on position 2 of four tracks sets track 2 to 2 and
                    // tracks 0, 1 and 3 to -1, so only one entry carries the selection.
                    track.setSelectedItemIs(position);

                    for (int index = 0; index < activity.audioTracks.size(); ++index) {
                        ExoTrackClass classTrackee = activity.audioTracks.get(index);
                        if (index != position) {
                            classTrackee.setSelectedItemIs(-1);
                        }
                    }

                    // The adapter refresh redraws the list with the new selection flags.
                    if (activity.channelDataSource != null) {
                        activity.channelDataSource.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
