/*
 * Handles a tap on the subtitle list of an ExoNewSeriesPlayer. Entry 0 is an off switch: it hides
 * the player's subtitle view without selecting any track. Any other entry shows the view and asks
 * the player to select that entry's track group and renderer. In both cases the tapped entry
 * becomes the only one whose marker is not -1, and the player's subtitle adapter is refreshed if
 * present. The index is saved in PortalUtils.lastPlayedCategory, and exceptions are printed and
 * swallowed.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Players.ExoNewSeriesPlayer;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class ExoNewSeriesTrackSelectListener implements AdapterView.OnItemClickListener {
    public final ExoNewSeriesPlayer player;

    public ExoNewSeriesTrackSelectListener(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        TrackGroup trackGroup;
        try {
            // With no subtitle entries the tap is ignored before any state changes.
            if (this.player.subtitleTracks == null || this.player.subtitleTracks.isEmpty()) {
                return;
            }
            PortalUtils.lastPlayedCategory = i;
            BaseAdapter exoSubtitleAdapter;
            // The first entry turns the subtitles off
            if (i == 0) {
                // Entry 0 only hides the subtitle view; the player's current track selection is
                // left as it was.
                this.player.playerView.getSubtitleView().setVisibility(View.GONE);
                for (int index = 0; index < this.player.subtitleTracks.size(); index++) {
                    ExoTrackClass track = this.player.subtitleTracks.get(index);
                    if (index != i) {
                        track.setSelectedItemIs(-1);
                    }
                }
                // Marks entry 0 with its own index, 0, following the rule that a chosen entry
                // stores its index.
                this.player.subtitleTracks.get(0).setSelectedItemIs(0);
                exoSubtitleAdapter = this.player.subtitleAdapter;
                // Returning here skips the shared notifyDataSetChanged at the end when there is no
                // adapter.
                if (exoSubtitleAdapter == null) {
                    return;
                }
            } else {
                this.player.playerView.getSubtitleView().setVisibility(View.VISIBLE);
                ExoTrackClass selectedTrack = this.player.subtitleTracks.get(i);
                // An entry without track groups leads to selectTrack(-1, null, -1); otherwise the
                // group at the entry's group index is used, and an out-of-range index throws into
                // the catch below.
                if (selectedTrack.getTrackGroups() == null) {
                    trackGroup = null;
                } else {
                    TrackGroupArray trackGroups = selectedTrack.getTrackGroups();
                    trackGroup = trackGroups.get(selectedTrack.getTrackGroupIndex());
                }
                if (trackGroup == null) {
                    this.player.selectTrack(-1, null, -1);
                    Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                } else {
                    Log.d("NewMoviesPlayerAct", "onItemClick: else called..." + selectedTrack.getTrackGroupIndex() + " " + selectedTrack.getTrackGroups() + " " + selectedTrack.getRendererIndex());
                    this.player.selectTrack(selectedTrack.getTrackGroupIndex(), selectedTrack.getTrackGroups(), selectedTrack.getRendererIndex());
                    String str = trackGroup.getFormat(0).label;
                }
                // For example, tapping 3 of five entries leaves markers -1, -1, -1, 3, -1.
                selectedTrack.setSelectedItemIs(i);
                for (int index = 0; index < this.player.subtitleTracks.size(); index++) {
                    ExoTrackClass track = this.player.subtitleTracks.get(index);
                    if (index != i) {
                        track.setSelectedItemIs(-1);
                    }
                }
                exoSubtitleAdapter = this.player.subtitleAdapter;
                if (exoSubtitleAdapter == null) {
                    return;
                }
            }
            // Reached from either branch only with a non-null adapter, so the list redraws its
            // selection.
            exoSubtitleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
