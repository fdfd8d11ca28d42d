/*
 * Applies a subtitle choice from the catchup player's subtitle list. Position 0 means subtitles
 * off, and higher positions name a track. It hides or shows the player's subtitle view and asks
 * the activity's selectTrack for the matching track group. It then records the choice in each
 * ExoTrackClass entry and refreshes the subtitle adapter. The position is also stored in
 * PortalUtils.lastPlayedCategory. Exceptions, including a bad index into the list or the group
 * array, are printed and ignored.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class CatchupTrackItemClickListener implements AdapterView.OnItemClickListener {
    public final CatchupNewPlayerActivity activity;

    public CatchupTrackItemClickListener(CatchupNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // With no entries there is nothing to mark, so the click returns before PortalUtils or
            // the subtitle view is touched.
            if (activity.subtitleTracks == null || activity.subtitleTracks.isEmpty()) return;

            PortalUtils.lastPlayedCategory = position;

            if (position == 0) {
                // Disable subtitles
                activity.playerView.getSubtitleView().setVisibility(View.GONE);

                // Each entry holds its own position when it is selected and -1 otherwise. Because
                // position is 0 here, every entry except index 0 is cleared.
                for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                    ExoTrackClass track = activity.subtitleTracks.get(i);
                    if (i != position) track.setSelectedItemIs(-1);
                }

                if (activity.subtitleAdapter != null) activity.subtitleAdapter.notifyDataSetChanged();
                activity.subtitleTracks.get(0).setSelectedItemIs(0);

            } else {
                // Enable subtitles
                activity.playerView.getSubtitleView().setVisibility(View.VISIBLE);
                ExoTrackClass selectedTrack = activity.subtitleTracks.get(position);

                TrackGroupArray groups = selectedTrack.getTrackGroups();
                // A null group array gives a null group, which leads to selectTrack(-1, null, -1)
                // below.
                TrackGroup trackGroup = groups == null ? null : groups.get(selectedTrack.getTrackGroupIndex());

                if (trackGroup == null) {
                    activity.selectTrack(-1, null, -1);
                    Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                } else {
                    Log.d("NewMoviesPlayerAct", "onItemClick: else called..." + selectedTrack.getTrackGroupIndex() + " " + selectedTrack.getTrackGroups() + " " + selectedTrack.getRendererIndex());
                    activity.selectTrack(selectedTrack.getTrackGroupIndex(), selectedTrack.getTrackGroups(), selectedTrack.getRendererIndex());
                    String trackLabel = trackGroup.getFormat(0).label;
                }

                // Example: picking position 2 of four entries leaves entry 2 holding 2 and entries
                // 0, 1 and 3 holding -1.
                selectedTrack.setSelectedItemIs(position);
                for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                    ExoTrackClass track = activity.subtitleTracks.get(i);
                    if (i != position) track.setSelectedItemIs(-1);
                }

                if (activity.subtitleAdapter != null) activity.subtitleAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
