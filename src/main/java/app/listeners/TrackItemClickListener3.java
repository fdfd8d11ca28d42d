/*
 * Applies a row tapped in the ModernLiveTvActivity's audioTracks list. The entry's TrackGroup data
 * is passed to the static updateRecordingSlot, or -1, null and -1 when it has no group. The entry
 * is then marked selected, the others are cleared, and subtitleTrackAdapter is refreshed so the
 * list redraws. Nothing happens for a null or empty list, and any exception is printed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.ModernLiveTvActivity;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackItemClickListener3 implements AdapterView.OnItemClickListener {
    public final ModernLiveTvActivity activity;

    public TrackItemClickListener3(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            if (activity.audioTracks != null && !activity.audioTracks.isEmpty()) {

                // The tapped position goes into the shared PortalUtils.lastPlayedIndex before the
                // track is applied.
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass track = activity.audioTracks.get(position);

                TrackGroup trackGroup1;
                // The group is taken at the entry's own group index; an out-of-range index throws
                // and ends the tap in the catch.
                if (track.getTrackGroups() == null) {
                    trackGroup1 = null;
                } else {
                    trackGroup1 = track.getTrackGroups().get(track.getTrackGroupIndex());
                }


                if (trackGroup1 == null) {
                    ModernLiveTvActivity.updateRecordingSlot(activity, -1, null, -1);
                } else {
                    ModernLiveTvActivity.updateRecordingSlot(activity, track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                    String trackId = trackGroup1.getFormat(0).label;
                }

                // Only the tapped entry keeps its position and every other entry gets -1. For
                // example, tapping row 1 of 3 leaves -1, 1, -1.
                track.setSelectedItemIs(position);

                for (int i = 0; i < activity.audioTracks.size(); i++) {
                    ExoTrackClass otherTrack = activity.audioTracks.get(i);
                    if (i != position) {

                        otherTrack.setSelectedItemIs(-1);
                    }
                }

                // The adapter may be unset, so it is notified only when present.
                BaseAdapter trackAdapter = activity.subtitleTrackAdapter;
                if (trackAdapter != null) {
                    trackAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
