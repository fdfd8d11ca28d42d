/*
 * Track-list click handler for the formal live-TV screen: it applies the clicked entry of
 * activity.videoTracks through FormalLiveTvStalkerActivity.applyTrackChoice, marks that entry as
 * the selected one and refreshes activity.extraTrackAdapter. The track list, the adapter and the
 * shared PortalUtils.lastPlayedIndex are all changed in place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.ExoTrackClass;

import app.settings.PortalUtils;

import java.util.ArrayList;

public final class FormalLiveTvTrackListener implements AdapterView.OnItemClickListener {
    public final FormalLiveTvStalkerActivity activity;

    public FormalLiveTvTrackListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<ExoTrackClass> videoTracks = activity.videoTracks;
            // A null or empty track list makes the click do nothing.
            if (videoTracks != null && !videoTracks.isEmpty()) {

                // The position is recorded before the lookup, so it stays set even if
                // get(position) then throws.
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass clicked = activity.videoTracks.get(position);

                TrackGroup audioTrackGroup = null;
                if (clicked.getTrackGroups() != null) {
                    TrackGroupArray groups = clicked.getTrackGroups();
                    audioTrackGroup = groups.get(clicked.getTrackGroupIndex());
                }
                // Entries without track groups are applied as -1, null, -1 instead of a group
                // index, group array and renderer index.
                if (audioTrackGroup == null) {
                    FormalLiveTvStalkerActivity.applyTrackChoice(activity, -1, null, -1);
                } else {
                    FormalLiveTvStalkerActivity.applyTrackChoice(activity, clicked.getTrackGroupIndex(),
                            clicked.getTrackGroups(), clicked.getRendererIndex());
                    String trackId = audioTrackGroup.getFormat(0).label;
                }
                // The clicked entry stores its own position and every other entry gets -1, so one
                // entry is marked; clicking 2 of 4 leaves -1, -1, 2, -1.
                clicked.setSelectedItemIs(position);

                for (int i = 0; i < activity.videoTracks.size(); ++i) {
                    ExoTrackClass t = activity.videoTracks.get(i);
                    if (i != position) {
                        t.setSelectedItemIs(-1);
                    }
                }

                // Refreshed only when the adapter exists, so the list redraws with the new
                // markers.
                BaseAdapter playbackState = activity.extraTrackAdapter;
                if (playbackState != null) {
                    playbackState.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
