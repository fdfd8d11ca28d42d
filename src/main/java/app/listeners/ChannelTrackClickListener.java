/*
 * Applies the subtitle track the user picks on NormalLiveTvActivity. The clicked row's
 * ExoTrackClass supplies a track group array, group index and renderer index to
 * applyTrackSelection, or -1, null, -1 when it has no group. It then marks only the clicked entry
 * as selected, resets the others and refreshes trackAdapter so the list redraws. The position is
 * also written to the static PortalUtils.lastPlayedCategory.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.settings.PortalUtils;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.NormalLiveTvActivity;

public final class ChannelTrackClickListener
        implements AdapterView.OnItemClickListener {

    public final NormalLiveTvActivity activity;

    public ChannelTrackClickListener(NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            // With no tracks there is nothing to select, and returning here keeps get(position)
            // from running on an empty list.
            if (activity.subtitleTracks==null||activity.subtitleTracks.isEmpty())return;
            PortalUtils.lastPlayedCategory =position;
            ExoTrackClass selectedFormat = activity.subtitleTracks.get(position);
            TrackGroup trackGroupIfSupported = null;
            if (selectedFormat.getTrackGroups() != null) {
                TrackGroupArray trackGroups = selectedFormat.getTrackGroups();
                int groupIndex = selectedFormat.getTrackGroupIndex();
                    // An index outside the array throws. The outer catch then ends the click with
                    // no selection applied and no marks changed, but lastPlayedCategory has
                    // already been updated.
                    trackGroupIfSupported = trackGroups.get(groupIndex);
            }
            if (trackGroupIfSupported == null) {
                // A row with no track group is applied with -1 indexes and a null array.
                NormalLiveTvActivity.applyTrackSelection(activity, -1, null, -1);
                Log.d("ExoPlayer", "onItemClick: if called..." );
            } else {
                Log.d("ExoPlayer", "onItemClick: else called..."+selectedFormat.getTrackGroupIndex()+" "+selectedFormat.getTrackGroups() +" "+selectedFormat.getRendererIndex());
                NormalLiveTvActivity.applyTrackSelection(activity, selectedFormat.getTrackGroupIndex(), selectedFormat.getTrackGroups(), selectedFormat.getRendererIndex());
            }
            selectedFormat.setSelectedItemIs(position);
            // After this loop the clicked row holds its own position and every other row holds -1,
            // so only one row is marked selected.
            for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                ExoTrackClass format2 = activity.subtitleTracks.get(i);
                if (i != position) {
                    format2.setSelectedItemIs(-1);
                }
            }

            if (activity.trackAdapter != null)
                activity.trackAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
