/*
 * Reacts to a tap in the activity's list of ExoTrackClass entries. If the tapped entry has a track
 * group, that group's index, list and renderer index go to the activity's updateRecordingSlot;
 * otherwise the call gets -1, null and -1 to clear the choice. Afterwards only the tapped entry
 * stays marked as selected, and the audio track adapter is refreshed so the marks are redrawn.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.ModernLiveTvActivity;

/**
 * Track picker row tap: applies the chosen track group (or clears the
 * override when the row has none) and marks the row as selected.
 */
public final class ExoTrackItemClickListener implements AdapterView.OnItemClickListener {

    public final ModernLiveTvActivity activity;


    public ExoTrackItemClickListener(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Nothing happens when the list is null or empty, so a tap before any tracks are
            // loaded is ignored.
            if (this.activity.subtitleTracks != null && !this.activity.subtitleTracks.isEmpty()) {
                // The tapped position is also stored globally in PortalUtils.lastPlayedCategory.
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass track = this.activity.subtitleTracks.get(position);
                // A null getTrackGroups() yields a null group, which sends the flow into the
                // clearing branch.
                TrackGroup trackGroup = track.getTrackGroups() == null
                    ? null
                    : track.getTrackGroups().get(track.getTrackGroupIndex());
                if (trackGroup == null) {
                    // row without a track group: clear the override
                    ModernLiveTvActivity.updateRecordingSlot(this.activity, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + track.getTrackGroupIndex() + " " + track.getTrackGroups() + " " + track.getRendererIndex());
                    ModernLiveTvActivity.updateRecordingSlot(
                        this.activity,
                        track.getTrackGroupIndex(),
                        track.getTrackGroups(),
                        track.getRendererIndex()
                    );
                    String firstFormatValue = trackGroup.getFormat(0).label;
                }
                // The marker holds the row's own position: tapping row 2 sets entry 2's marker to
                // 2, and the loop below sets every other entry's marker to -1.
                track.setSelectedItemIs(position);

                for (int i = 0; i < this.activity.subtitleTracks.size(); i++) {
                    ExoTrackClass exoTrackClass2 = this.activity.subtitleTracks.get(i);
                    if (i != position) {
                        exoTrackClass2.setSelectedItemIs(-1);
                    }
                }

                // When no adapter exists, the refresh is skipped.
                if (this.activity.audioTrackAdapter != null) {
                    this.activity.audioTrackAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
