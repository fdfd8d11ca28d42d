/*
 * Handles a tap in the audio track list of the formal Stalker live TV screen. The tapped
 * ExoTrackClass decides which track group is passed to applyTrackChoice, and then the list's
 * selection marks are updated and the adapter is redrawn.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.ExoTrackClass;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectionItemListener implements AdapterView.OnItemClickListener {

    public final FormalLiveTvStalkerActivity activity;

    public TrackSelectionItemListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null or empty track list means no row maps to a track, so the click is ignored.
            if (activity.audioTracks == null || activity.audioTracks.isEmpty()) {
                return;
            }

            PortalUtils.lastPlayedCategory = position;
            ExoTrackClass customTrackClass = activity.audioTracks.get(position);
            TrackGroup trackGroup = null;

            // Without track groups the group is null; otherwise it is the group at
            // getTrackGroupIndex in that list.
            if (customTrackClass.getTrackGroups() == null) {
                trackGroup = null;
            } else {
                trackGroup = customTrackClass.getTrackGroups().get(customTrackClass.getTrackGroupIndex());
            }

            if (trackGroup == null) {
                // With no group, applyTrackChoice gets -1 for both indexes and null for the
                // groups.
                FormalLiveTvStalkerActivity.applyTrackChoice(activity, -1, null, -1);
                Log.d("ExoPlayer", "onItemClick: if called...");
            } else {
                Log.d("ExoPlayer", "onItemClick: else called..."+customTrackClass.getTrackGroupIndex()+" "+customTrackClass.getTrackGroups()+" "+customTrackClass.getRendererIndex());
                FormalLiveTvStalkerActivity.applyTrackChoice(activity, customTrackClass.getTrackGroupIndex(), customTrackClass.getTrackGroups(), customTrackClass.getRendererIndex());
                String trackName = trackGroup.getFormat(0).label;
            }

            // The stored mark is the row position itself. With tracks [A, B, C] and a click on row
            // 1, B holds 1 and the loop below sets A and C to -1.
            customTrackClass.setSelectedItemIs(position);

            // Only the chosen track stays marked as selected
            for (int i = 0; i < activity.audioTracks.size(); i++) {
                ExoTrackClass channelclass2 = activity.audioTracks.get(i);
                if (i != position) {
                    channelclass2.setSelectedItemIs(-1);
                }
            }

            // The redraw is skipped when trackAdapter has not been set.
            if (activity.trackAdapter != null) {
                activity.trackAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
