/*
 * Item-click handler for the activity's subtitle track list. A click records the position in
 * PortalUtils.selectedTrackIndex and passes the chosen track's group index, groups and renderer
 * index to updateDownloadState. It then marks only that track as selected and refreshes
 * channelDataStore so the list redraws.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.settings.PortalUtils;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectionItemClickListener2 implements AdapterView.OnItemClickListener {

    public final ModernLiveTvStalkerActivity activity;

    public TrackSelectionItemClickListener2(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Clicks are ignored while subtitleTracks is null or empty. A position outside the
            // list throws inside the try and is only printed.
            if (activity.subtitleTracks != null && !activity.subtitleTracks.isEmpty()) {
                PortalUtils.selectedTrackIndex = position;
                ExoTrackClass selectedTrack = activity.subtitleTracks.get(position);
                TrackGroup trackGroup = selectedTrack.getTrackGroups() == null ? null : selectedTrack.getTrackGroups().get(selectedTrack.getTrackGroupIndex());
                // A track whose groups are null yields no TrackGroup, so updateDownloadState
                // receives -1, null and -1 instead of the track's values.
                if (trackGroup == null) {
                    ModernLiveTvStalkerActivity.updateDownloadState(activity, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + selectedTrack.getTrackGroupIndex() + " " + selectedTrack.getTrackGroups() + " " + selectedTrack.getRendererIndex());
                    ModernLiveTvStalkerActivity.updateDownloadState(activity, selectedTrack.getTrackGroupIndex(), selectedTrack.getTrackGroups(), selectedTrack.getRendererIndex());
                    String url = trackGroup.getFormat(0).label;
                }

                selectedTrack.setSelectedItemIs(position);
                // Every other track is reset to -1, so exactly one entry stays selected. For
                // example, clicking position 2 in a list of four leaves 2 marked and 0, 1 and 3 at
                // -1.
                for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                    ExoTrackClass track = activity.subtitleTracks.get(i);
                    if (i != position) {
                        track.setSelectedItemIs(-1);
                    }
                }

                BaseAdapter adapter = activity.channelDataStore;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
