/*
 * Track-list click handler for the live-TV screen: it applies the clicked entry of
 * activity.audioTracks through LiveTvActivity.selectTrack, marks that entry as the selected one
 * and refreshes activity.streamSource. The track list, the adapter and the shared
 * PortalUtils.lastPlayedIndex are all changed in place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;

import app.settings.PortalUtils;

import java.util.ArrayList;

public final class LiveTvTrackListener implements AdapterView.OnItemClickListener {
    public final LiveTvActivity activity;

    public LiveTvTrackListener(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<ExoTrackClass> audioTracks = activity.audioTracks;
            // A null or empty track list makes the click do nothing.
            if (audioTracks != null && !audioTracks.isEmpty()) {

                // The position is recorded before the lookup, so it stays set even if
                // get(position) then throws.
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass clicked = activity.audioTracks.get(position);

                TrackGroup audioTrackGroup = null;
                if (clicked.getTrackGroups() != null) {
                    TrackGroupArray groups = clicked.getTrackGroups();
                    audioTrackGroup = groups.get(clicked.getTrackGroupIndex());
                }
                // Entries without track groups are applied as -1, null, -1 instead of a group
                // index, group array and renderer index.
                if (audioTrackGroup == null) {
                    LiveTvActivity.selectTrack(activity, -1, null, -1);
                } else {
                    LiveTvActivity.selectTrack(activity, clicked.getTrackGroupIndex(), clicked.getTrackGroups(),
                            clicked.getRendererIndex());
                    String trackId = audioTrackGroup.getFormat(0).label;
                }
                // Only the clicked entry keeps a non-negative marker, its own position; every
                // other entry is reset to -1, e.g. clicking 0 of 3 gives 0, -1, -1.
                clicked.setSelectedItemIs(position);

                for (int i = 0; i < activity.audioTracks.size(); ++i) {
                    ExoTrackClass t = activity.audioTracks.get(i);
                    if (i != position) {
                        t.setSelectedItemIs(-1);
                    }
                }

                // The adapter is notified only when set, so the list redraws with the new markers.
                BaseAdapter streamSource = activity.streamSource;
                if (streamSource != null) {
                    streamSource.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
