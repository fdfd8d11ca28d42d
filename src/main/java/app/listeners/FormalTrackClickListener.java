/*
 * Handles a tap on a subtitle track row in the formal live TV screen. The chosen track is passed
 * to FormalLiveTvActivity.selectTrack, and only the tapped row keeps a selection marker. The
 * subtitle adapter is then refreshed so the list redraws. The tapped position is also stored in
 * the shared PortalUtils.lastPlayedCategory field.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.ExoTrackClass;

import java.util.ArrayList;

public final class FormalTrackClickListener implements AdapterView.OnItemClickListener {
    public final FormalLiveTvActivity activity;

    public FormalTrackClickListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<ExoTrackClass> arrayList = activity.subtitleTracks;
            // Clicks on a null or empty track list do nothing at all, not even updating
            // lastPlayedCategory.
            if (arrayList != null && !arrayList.isEmpty()) {
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass exoTrackClass = activity.subtitleTracks.get(position);
                // A null track group list gives a null group, which is handled as the no-group
                // case.
                TrackGroup trackGroup = exoTrackClass.getTrackGroups() == null ? null : exoTrackClass.getTrackGroups().get(exoTrackClass.getTrackGroupIndex());
                if (trackGroup == null) {
                    // Sends -1, null and -1 as group index, groups and renderer index.
                    FormalLiveTvActivity.selectTrack(activity, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + exoTrackClass.getTrackGroupIndex() + " " + exoTrackClass.getTrackGroups() + " " + exoTrackClass.getRendererIndex());
                    FormalLiveTvActivity.selectTrack(activity, exoTrackClass.getTrackGroupIndex(), exoTrackClass.getTrackGroups(), exoTrackClass.getRendererIndex());
                    String trackId = trackGroup.getFormat(0).label;
                }
                // The tapped entry takes its position as its marker and every other entry is reset
                // to -1. For example, tapping row 0 of 3 gives 0, -1, -1.
                exoTrackClass.setSelectedItemIs(position);
                for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                    ExoTrackClass exoTrackClass2 = activity.subtitleTracks.get(i);
                    if (i != position) {
                        exoTrackClass2.setSelectedItemIs(-1);
                    }
                }
                // Refreshing subtitleTrackAdapter makes the rows redraw with the new markers. It
                // is skipped if the adapter is not set yet.
                BaseAdapter baseAdapter = activity.subtitleTrackAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Index errors from the list or the group lookup are printed and swallowed.
            e.printStackTrace();
        }
    }
}
