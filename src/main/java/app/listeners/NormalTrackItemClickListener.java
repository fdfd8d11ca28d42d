/*
 * Applies a row tapped in the NormalLiveTvStalker's subtitle track list. The tapped ExoTrackClass
 * entry is passed to the static selectTrack with its group index, groups and renderer index, or
 * with -1, null and -1 when it has no TrackGroup. The entry is then marked selected, the others
 * are cleared, and extraAdapter is refreshed so the list redraws. Nothing happens when
 * subtitleTracks is null or empty, and any exception is printed.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.google.android.exoplayer2.source.TrackGroup;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.NormalLiveTvStalker;

import app.settings.PortalUtils;

public final class NormalTrackItemClickListener implements AdapterView.OnItemClickListener {
    public final NormalLiveTvStalker stalker;

    public NormalTrackItemClickListener(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        NormalLiveTvStalker stalker = this.stalker;
        try {
            if (stalker.subtitleTracks != null && !stalker.subtitleTracks.isEmpty()) {

                // The tapped position is stored in the shared PortalUtils.lastPlayedCategory
                // before the track is applied.
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass track = stalker.subtitleTracks.get(position);

                TrackGroup trackGroup1;
                // No group list means no group; otherwise the group at the entry's own group index
                // is used. An index out of range throws, and the tap ends in the catch.
                if (track.getTrackGroups() == null) {
                    trackGroup1 = null;
                } else {
                    trackGroup1 = track.getTrackGroups().get(track.getTrackGroupIndex());
                }

                if (trackGroup1 == null) {
                    NormalLiveTvStalker.selectTrack(stalker, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + track.getTrackGroupIndex() + " " + track.getTrackGroups() + " " + track.getRendererIndex());
                    NormalLiveTvStalker.selectTrack(stalker, track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                    String trackId = trackGroup1.getFormat(0).label;
                }

                // After a tap only the chosen entry holds a non-negative value. For example,
                // tapping row 2 of 4 leaves 2 on row 2 and -1 on rows 0, 1 and 3.
                track.setSelectedItemIs(position);

                for (int i = 0; i < stalker.subtitleTracks.size(); i++) {
                    ExoTrackClass otherTrack = stalker.subtitleTracks.get(i);
                    if (i != position) {
                        otherTrack.setSelectedItemIs(-1);
                    }
                }

                // The adapter may not be set, so it is refreshed only when present.
                BaseAdapter trackAdapter = stalker.extraAdapter;
                if (trackAdapter != null) {
                    trackAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
