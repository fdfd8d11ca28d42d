/*
 * Applies an audio track choice from the catchup player's audio list. The picked ExoTrackClass
 * supplies a group array, a group index and a renderer index, and these are passed to the
 * activity's selectTrack. Without a group array, selectTrack gets -1, null and -1. The position is
 * stored in PortalUtils.lastPlayedIndex. The picked entry records its position, every other entry
 * gets -1, and the audio adapter is refreshed. A null or empty list makes the click a no-op, and
 * exceptions are printed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class CatchupTrackSelectListener implements AdapterView.OnItemClickListener {
    public final CatchupNewPlayerActivity activity;

    public CatchupTrackSelectListener(CatchupNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (activity.audioTracks != null && !activity.audioTracks.isEmpty()) {
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass selectedTrack = activity.audioTracks.get(position);

                TrackGroupArray groups = selectedTrack.getTrackGroups();
                TrackGroup audioTrackGroup = groups == null ? null : groups.get(selectedTrack.getTrackGroupIndex());

                if (audioTrackGroup == null) {
                    activity.selectTrack(-1, null, -1);
                } else {
                    activity.selectTrack(selectedTrack.getTrackGroupIndex(), selectedTrack.getTrackGroups(), selectedTrack.getRendererIndex());
                    String trackLabel = audioTrackGroup.getFormat(0).label;
                }

                selectedTrack.setSelectedItemIs(position);
                // Unlike the subtitle list, this list has no reserved off entry, so position 0 is
                // an ordinary track.
                for (int i = 0; i < activity.audioTracks.size(); i++) {
                    ExoTrackClass track = activity.audioTracks.get(i);
                    if (i != position) {
                        track.setSelectedItemIs(-1);
                    }
                }
                if (activity.audioAdapter != null) activity.audioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
