/*
 * Switches the live TV player's audio track to the tapped row and updates which row shows as
 * chosen. The row index is stored in PortalUtils.lastPlayedIndex and the selection is applied
 * through NormalLiveTvActivity.applyTrackSelection. playerControls is then refreshed. Exceptions
 * are printed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.NormalLiveTvActivity;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectionClickListener2 implements AdapterView.OnItemClickListener {
    public final NormalLiveTvActivity activity;

    public TrackSelectionClickListener2(NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A tap is ignored when audioTracks is null or empty.
            if (activity.audioTracks != null  && !activity.audioTracks.isEmpty()) {
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass track = activity.audioTracks.get(position);
                // Without track groups, applyTrackSelection receives -1, null and -1 instead of
                // real indices.
                TrackGroup lastGroup = track.getTrackGroups() == null ? null : track.getTrackGroups().get(track.getTrackGroupIndex());
                if (lastGroup != null) {
                    NormalLiveTvActivity.applyTrackSelection(activity, track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                    String lastGroupName = lastGroup.getFormat(0).label;
                } else {
                    NormalLiveTvActivity.applyTrackSelection(activity, -1, null, -1);
                }
                // The tapped row gets its own position and every other row gets -1, so exactly one
                // row is marked.
                track.setSelectedItemIs(position);
                for (int i = 0; i < activity.audioTracks.size(); i++) {
                    ExoTrackClass track2 = activity.audioTracks.get(i);
                    if (i != position) {
                        track2.setSelectedItemIs(-1);
                    }
                }
                if (activity.playerControls != null) {
                    activity.playerControls.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
