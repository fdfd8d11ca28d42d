/*
 * Applies an audio track pick in the ExoPlayer new movies player. The clicked entry's track group
 * is found through its group array and group index. If it exists, selectTrack gets the entry's
 * group index, array and renderer index; otherwise it gets -1, null and -1. The entry is then
 * marked with its index, every other entry is reset to -1, and the adapter is refreshed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.settings.PortalUtils;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class TrackSelectionClickListener implements AdapterView.OnItemClickListener {

    public final ExoNewMoviesPlayer player;

    public TrackSelectionClickListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            if (player.audioTracks != null && !player.audioTracks.isEmpty()) {
                // The clicked position goes into the shared static lastPlayedIndex before the
                // track is applied.
                PortalUtils.lastPlayedIndex = index;
                ExoTrackClass trackClass = player.audioTracks.get(index);
                TrackGroup trackGroup;
                if (trackClass.getTrackGroups() == null) {
                    trackGroup = null;
                } else {
                    TrackGroupArray groups = trackClass.getTrackGroups();
                    int groupIndex = trackClass.getTrackGroupIndex();
                    // A group index outside the array throws here; the outer catch prints it and
                    // no track or mark changes.
                    trackGroup = groups.get(groupIndex);
                }

                if (trackGroup == null) {
                    // An entry without a group array reaches selectTrack as -1, null, -1.
                    player.selectTrack(-1, null, -1);
                    player.getClass();
                } else {
                    player.selectTrack(
                            trackClass.getTrackGroupIndex(),
                            trackClass.getTrackGroups(),
                            trackClass.getRendererIndex());
                    ExoNewMoviesPlayer p = player;
                    p.getClass();
                    trackGroup.getFormat(0).getClass();
                }

                // The selection mark is the entry's own list position; -1 means unselected.
                trackClass.setSelectedItemIs(index);

                // Clear the selection mark on every other track.
                for (int i = 0; i < player.audioTracks.size(); i++) {
                    ExoTrackClass other = player.audioTracks.get(i);
                    if (i != index) {
                        other.setSelectedItemIs(-1);
                    }
                }

                BaseAdapter adapter = player.audioAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
