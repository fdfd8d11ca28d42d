/*
 * Handles a click in the audio track list of the formal live TV screen. With a non-empty track
 * list, it records the position in PortalUtils.lastPlayedIndex and passes the clicked track's
 * group data to FormalLiveTvActivity.selectTrack. It then marks that row selected, clears every
 * other row and redraws audioTrackAdapter.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;

public final class FormalLiveTvTrackClickListener implements AdapterView.OnItemClickListener {
    public final FormalLiveTvActivity activity;

    public FormalLiveTvTrackClickListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.audioTracks == null || activity.audioTracks.isEmpty()) {
                return;
            }

            PortalUtils.lastPlayedIndex = position;

            ExoTrackClass trackClass = activity.audioTracks.get(position);

            // A track with no track groups makes selectTrack receive -1, null, -1 rather than a
            // group.
            TrackGroup selectedTracks = trackClass.getTrackGroups() == null
                    ? null
                    : trackClass.getTrackGroups().get(trackClass.getTrackGroupIndex());
            if (selectedTracks == null) {
                FormalLiveTvActivity.selectTrack(
                        activity,
                        -1,
                        null,
                        -1
                );
            } else {
                FormalLiveTvActivity.selectTrack(
                        activity,
                        trackClass.getTrackGroupIndex(),
                        trackClass.getTrackGroups(),
                        trackClass.getRendererIndex()
                );
                String channelName = selectedTracks.getFormat(0).label;
            }

            // Selection is stored per row: the clicked row holds its position and the loop sets -1
            // on all others, so a row selected earlier loses its mark.
            trackClass.setSelectedItemIs(position);

            for (int i = 0; i < activity.audioTracks.size(); i++) {
                ExoTrackClass deSelectedClass = activity.audioTracks.get(i);
                if (i != position) {
                    deSelectedClass.setSelectedItemIs(-1);
                }
            }

            if (activity.audioTrackAdapter != null) {
                activity.audioTrackAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception, such as a position past the list end, is printed and ends the
            // handler.
            e.printStackTrace();
        }
    }
}
