/*
 * Applies a text-track choice from the track list of ClassicLiveTvActivity. The clicked entry is
 * passed to updateRecordingSlot, or -1 values when it has no track group. The entry is then marked
 * as the only selected item, and the list adapter is refreshed. Nothing happens when textTracks is
 * null or empty, and any exception is printed.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackItemClickListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvActivity activity;

    public TrackItemClickListener(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.textTracks != null && !activity.textTracks.isEmpty()) {
                // The clicked position is stored in PortalUtils.lastPlayedCategory before the
                // track is applied.
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass trackInfo = activity.textTracks.get(position);

                TrackGroup trackGroup = null;
                if (trackInfo.getTrackGroups() != null) {
                    // The stored group index picks one group; an out-of-range index throws and the
                    // click has no effect.
                    trackGroup = trackInfo.getTrackGroups().get(trackInfo.getTrackGroupIndex());
                }

                // Check if no option is selected
                if (trackGroup == null) {

                    // -1 and null are passed for the entry whose group is absent.
                    ClassicLiveTvActivity.updateRecordingSlot(activity, -1, null, -1);

                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + trackInfo.getTrackGroupIndex() + " " + trackInfo.getTrackGroups() + " " + trackInfo.getRendererIndex());
                    ClassicLiveTvActivity.updateRecordingSlot(activity, trackInfo.getTrackGroupIndex(),
                            trackInfo.getTrackGroups(),
                            trackInfo.getRendererIndex());
                    String trackName = trackGroup.getFormat(0).label;

                }
                // Update selected option

                trackInfo.setSelectedItemIs(position);

                // Reset the selection state for other items
                for (int i = 0; i < activity.textTracks.size(); i++) {
                    ExoTrackClass otherTrackInfo = activity.textTracks.get(i);
                    if (i != position) {
                        // Every other entry is cleared to -1, so exactly one entry carries a
                        // selection mark afterwards.
                        otherTrackInfo.setSelectedItemIs(-1);
                    }
                }

                // Refresh the adapter to update the UI
                if (activity.epgRepository != null) {
                    // The refresh goes through epgRepository, which is skipped when null, leaving
                    // the marks updated but not redrawn.
                    activity.epgRepository.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
