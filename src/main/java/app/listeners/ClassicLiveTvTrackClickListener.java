/*
 * Handles a click in the audio track list of the stalker live TV screen. It records the position
 * in PortalUtils.lastPlayedIndex and passes the clicked track's group, group index and renderer to
 * ClassicLiveTvStalker.changeKey. It then marks that row as selected, clears the mark on every
 * other row and redraws the track adapter. With a null or empty track list the click does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import com.google.android.exoplayer2.source.TrackGroup;

import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.ExoTrackClass;

public final class ClassicLiveTvTrackClickListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvStalker classHeadclearclassliveTV;

    public ClassicLiveTvTrackClickListener(ClassicLiveTvStalker classHeadclearclassliveTV) {
        this.classHeadclearclassliveTV = classHeadclearclassliveTV;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (classHeadclearclassliveTV.audioTracks != null && !classHeadclearclassliveTV.audioTracks.isEmpty()) {
                PortalUtils.lastPlayedIndex = position;

                ExoTrackClass trackClass = classHeadclearclassliveTV.audioTracks.get(position);

                // A track without track groups yields null here, which sends -1, null, -1 to
                // changeKey instead of a real group.
                TrackGroup selectedTracks = trackClass.getTrackGroups() == null
                        ? null
                        : trackClass.getTrackGroups().get(trackClass.getTrackGroupIndex());
                if (selectedTracks == null) {
                    ClassicLiveTvStalker.changeKey(
                            classHeadclearclassliveTV,
                            -1,
                            null,
                            -1
                    );
                } else {
                    ClassicLiveTvStalker.changeKey(
                            classHeadclearclassliveTV,
                            trackClass.getTrackGroupIndex(),
                            trackClass.getTrackGroups(),
                            trackClass.getRendererIndex()
                    );
                    String channelName = selectedTracks.getFormat(0).label;
                }

                // The clicked row stores its own position and the loop sets -1 on every other row,
                // so exactly one row holds a non-negative value afterwards.
                trackClass.setSelectedItemIs(position);

                for (int i = 0; i < classHeadclearclassliveTV.audioTracks.size(); i++) {
                    ExoTrackClass deSelectedClass = classHeadclearclassliveTV.audioTracks.get(i);
                    if (i != position) {
                        deSelectedClass.setSelectedItemIs(-1);
                    }
                }

                if (classHeadclearclassliveTV.trackAdapter2 != null) {
                    classHeadclearclassliveTV.trackAdapter2.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception, including a position past the list end, is only printed and leaves
            // the later steps undone.
            e.printStackTrace();
        }
    }
}
