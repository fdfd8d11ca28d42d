/*
 * Handles a tap on a subtitle track row in the classic live TV screen. It applies the chosen track
 * through ClassicLiveTvStalker.changeKey, then marks that row as selected and every other row as
 * unselected, and refreshes the list adapter. It reads the activity's subtitleTracks list and also
 * writes the tapped position into the shared PortalUtils.lastPlayedCategory field.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.ExoTrackClass;

import java.util.ArrayList;

public final class ClassicTrackClickListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvStalker stalker;

    public ClassicTrackClickListener(ClassicLiveTvStalker classicLiveTvActivity) {
        this.stalker = classicLiveTvActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<ExoTrackClass> arrayList = stalker.subtitleTracks;
            // A null or empty track list leaves nothing to select, so the click is ignored.
            if (arrayList != null && !arrayList.isEmpty()) {
                PortalUtils.lastPlayedCategory = position;
                ExoTrackClass exoTrackClass = stalker.subtitleTracks.get(position);
                // An entry without track groups yields a null group, which takes the first branch
                // below.
                TrackGroup trackGroup = exoTrackClass.getTrackGroups() == null ? null : exoTrackClass.getTrackGroups().get(exoTrackClass.getTrackGroupIndex());
                if (trackGroup == null) {
                    // Passes -1, null and -1 in the places of group index, groups and renderer
                    // index.
                    ClassicLiveTvStalker.changeKey(stalker, -1, null, -1);
                    Log.d("ExoPlayer", "onItemClick: if called...");
                } else {
                    Log.d("ExoPlayer", "onItemClick: else called..." + exoTrackClass.getTrackGroupIndex() + " " + exoTrackClass.getTrackGroups() + " " + exoTrackClass.getRendererIndex());
                    ClassicLiveTvStalker classicLiveTvActivity = stalker;
                    ClassicLiveTvStalker.changeKey(classicLiveTvActivity, exoTrackClass.getTrackGroupIndex(), exoTrackClass.getTrackGroups(), exoTrackClass.getRendererIndex());
                    String trackId = trackGroup.getFormat(0).label;
                }
                // The tapped entry stores its own position as its marker and all others get -1.
                // For example, tapping row 2 of 4 leaves the markers -1, -1, 2, -1.
                exoTrackClass.setSelectedItemIs(position);
                for (int i = 0; i < stalker.subtitleTracks.size(); i++) {
                    ExoTrackClass exoTrackClass2 = stalker.subtitleTracks.get(i);
                    if (i != position) {
                        exoTrackClass2.setSelectedItemIs(-1);
                    }
                }
                // The adapter comes from epgLoader and is refreshed so the rows redraw their
                // selected state.
                BaseAdapter baseAdapter = stalker.epgLoader;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a position past the list or a group index out of range, is
            // printed and swallowed.
            e.printStackTrace();
        }
    }
}
