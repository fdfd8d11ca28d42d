/*
 * Handles a tap on the audio track list of an ExoNewSeriesPlayer. It looks up the tapped
 * ExoTrackClass in the player's audioTracks and asks the player to select that entry's track group
 * and renderer. It then marks that entry as the only selected one and refreshes the player's audio
 * adapter so the list redraws. The tapped index is also stored in PortalUtils.lastPlayedIndex. Any
 * exception, such as an index outside the list, is printed and the tap is otherwise ignored.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.ExoNewSeriesPlayer;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class ExoNewSeriesAudioSelectListener implements AdapterView.OnItemClickListener {
    public final ExoNewSeriesPlayer player;

    public ExoNewSeriesAudioSelectListener(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        TrackGroup trackGroup;
        try {
            // A null or empty track list makes the tap do nothing, and lastPlayedIndex is not
            // updated.
            if (this.player.audioTracks != null && !this.player.audioTracks.isEmpty()) {
                PortalUtils.lastPlayedIndex = i;
                ExoTrackClass selectedTrack = this.player.audioTracks.get(i);
                // Entries with no TrackGroupArray fall through to the -1/null/-1 selection below;
                // otherwise the group is fetched by the entry's stored group index.
                if (selectedTrack.getTrackGroups() == null) {
                    trackGroup = null;
                } else {
                    TrackGroupArray trackGroups = selectedTrack.getTrackGroups();
                    trackGroup = trackGroups.get(selectedTrack.getTrackGroupIndex());
                }
                if (trackGroup == null) {
                    // Passes -1, null, -1 when the entry carries no usable track group.
                    this.player.selectTrack(-1, null, -1);
                } else {
                    this.player.selectTrack(selectedTrack.getTrackGroupIndex(), selectedTrack.getTrackGroups(), selectedTrack.getRendererIndex());
                    String str = trackGroup.getFormat(0).label;
                }
                // A chosen entry's marker holds its own list index and every other entry gets -1;
                // for example, tapping index 2 of four leaves markers -1, -1, 2, -1.
                selectedTrack.setSelectedItemIs(i);
                for (int index = 0; index < this.player.audioTracks.size(); index++) {
                    ExoTrackClass track = this.player.audioTracks.get(index);
                    if (index != i) {
                        track.setSelectedItemIs(-1);
                    }
                }
                // A null adapter just skips the redraw.
                BaseAdapter exoAudioAdapter = this.player.audioAdapter;
                if (exoAudioAdapter != null) {
                    exoAudioAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
