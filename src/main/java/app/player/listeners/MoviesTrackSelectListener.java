/*
 * Handles a tap in the movie player's subtitle list. Entry 0 turns subtitles off; any other entry
 * shows the subtitle view and asks the player to select that entry's track group. Afterwards
 * exactly one entry keeps a selection marker and all others are set to -1, and the adapter is
 * refreshed. An empty or null track list makes the tap do nothing.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.ExoNewMoviesPlayer;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;

public final class MoviesTrackSelectListener implements AdapterView.OnItemClickListener {
    public final ExoNewMoviesPlayer player;

    public MoviesTrackSelectListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (player.subtitleTracks != null && !player.subtitleTracks.isEmpty()) {
                // The tapped position is stored in a shared static before the branches, so both
                // the off entry and real tracks are recorded.
                PortalUtils.lastPlayedCategory = position;
                int i = 0;
                // The first entry turns subtitles off
                if (position == 0) {
                    player.playerView.getSubtitleView().setVisibility(View.GONE);
                    // Clears the marker on every entry except 0; the condition i != position is
                    // the same as i != 0 here.
                    while (i < player.subtitleTracks.size()) {
                        ExoTrackClass exoTrackClass = player.subtitleTracks.get(i);
                        if (i != position) {
                            exoTrackClass.setSelectedItemIs(-1);
                        }
                        i++;
                    }
                    // Entry 0's marker is 0, its own position, the same rule the track branch
                    // uses.
                    player.subtitleTracks.get(0).setSelectedItemIs(0);
                    if (player.subtitleAdapter == null) {
                        return;
                    }
                    player.subtitleAdapter.notifyDataSetChanged();
                    return;
                }
                player.playerView.getSubtitleView().setVisibility(View.VISIBLE);
                ExoTrackClass track = player.subtitleTracks.get(position);
                // The group is read at the track's own group index; a track without groups gives
                // null.
                TrackGroup trackGroup = track.getTrackGroups() == null ?
                        null : track.getTrackGroups().get(track.getTrackGroupIndex());
                if (trackGroup == null) {
                    // With no track group, the player is asked to select with -1 and null, the
                    // same values used for "no track".
                    player.selectTrack(-1, null, -1);
                    Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                } else {
                    Log.d("NewMoviesPlayerAct", "onItemClick: else called..." + track.getTrackGroupIndex() + " " + track.getTrackGroups() + " " + track.getRendererIndex());
                    player.selectTrack(track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                    String formatValue = trackGroup.getFormat(0).label;
                }
                // The marker stores the entry's own position; with four entries and position 2,
                // entry 2 gets 2 and entries 0, 1 and 3 get -1.
                track.setSelectedItemIs(position);
                // i is still 0 here, because the off branch above returned before this point.
                while (i < player.subtitleTracks.size()) {
                    ExoTrackClass _track = player.subtitleTracks.get(i);
                    if (i != position) {
                        _track.setSelectedItemIs(-1);
                    }
                    i++;
                }
                if (player.subtitleAdapter == null) {
                    return;
                }
                player.subtitleAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure, such as a position beyond the list, is only logged; markers may then be
            // partly updated.
            e.printStackTrace();
        }
    }
}
