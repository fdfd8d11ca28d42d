/*
 * Applies the clicked subtitle track in the live TV player and marks it as the only selected row.
 * A row without track groups calls selectTrack with -1, null and -1. Otherwise it passes the row's
 * group index, groups and renderer index.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.settings.PortalUtils;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;

import java.util.ArrayList;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class TrackItemClickListener2 implements AdapterView.OnItemClickListener {

    public final LiveTvActivity activity;

    public TrackItemClickListener2(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<ExoTrackClass> arrayList = this.activity.subtitleTracks;
            // A null or empty track list ignores the click.
            if (arrayList != null && !arrayList.isEmpty()) {
                // The clicked position is also stored in PortalUtils.lastPlayedCategory.
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass track = this.activity.subtitleTracks.get(position);
                TrackGroup trackGroup = null;
                if (track.getTrackGroups() != null) {
                    TrackGroupArray trackGroups = track.getTrackGroups();
                    int trackGroupIndex = track.getTrackGroupIndex();
                    // An out-of-range group index throws here; the outer catch logs it and the
                    // remaining steps are skipped.
                    trackGroup = trackGroups.get(trackGroupIndex);
                }
                if (trackGroup == null) {
                    LiveTvActivity.selectTrack(activity, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + track.getTrackGroupIndex() + " " + track.getTrackGroups() + " " + track.getRendererIndex());
                    LiveTvActivity.selectTrack(this.activity, track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
                    String compressedId = trackGroup.getFormat(0).label;
                }
                // The clicked row stores its own position and every other row stores -1. For
                // example, a click on row 2 of four leaves 2 on row 2 and -1 on rows 0, 1 and 3.
                track.setSelectedItemIs(position);
                for (int i = 0; i < this.activity.subtitleTracks.size(); i++) {
                    ExoTrackClass allTrack = this.activity.subtitleTracks.get(i);
                    if (i != position) {
                        allTrack.setSelectedItemIs(-1);
                    }
                }
                // The list is redrawn only when its adapter is set.
                BaseAdapter baseAdapter = this.activity.remoteSource;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
