/*
 * Handles item clicks in the audio track list of the Stalker live TV screen. The clicked position
 * picks an entry from the activity's audioTracks list. That entry's track group index, groups and
 * renderer index are passed to updateDownloadState, or -1 and null when it has no groups. The
 * entry is then marked selected, every other entry is unmarked, and the list adapter is refreshed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.ModernLiveTvStalkerActivity;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectionItemClickListener implements AdapterView.OnItemClickListener {
    public final ModernLiveTvStalkerActivity activity;
    @Override
    public final void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
        try {
            if (activity.audioTracks != null && !activity.audioTracks.isEmpty()) {
                // The position is stored in PortalUtils before the lookup, so it is set even if
                // get throws on a bad index.
                PortalUtils.lastPlayedIndex = position;
                ExoTrackClass selectableItem = activity.audioTracks.get(position);

                // An entry with no track groups has no group to apply; null then takes the -1
                // branch below.
                TrackGroup trackGroup = (selectableItem.getTrackGroups() == null)
                        ? null
                        : selectableItem.getTrackGroups().get(selectableItem.getTrackGroupIndex());


                if (trackGroup == null) {
                    ModernLiveTvStalkerActivity.updateDownloadState(activity, -1, null, -1);
                    activity.getClass();
                } else {
                    ModernLiveTvStalkerActivity.updateDownloadState(activity, selectableItem.getTrackGroupIndex(), selectableItem.getTrackGroups(), selectableItem.getRendererIndex());
                    activity.getClass();
                    String trackId = trackGroup.getFormat(0).id;
                }
                selectableItem.setSelectedItemIs(position);

                // Only the chosen track stays marked as selected
                for (int i = 0; i < activity.audioTracks.size(); i++) {
                    ExoTrackClass item = activity.audioTracks.get(i);
                    if (i != position) {
                        item.setSelectedItemIs(-1);
                    }
                }

                if (activity.channelCache != null) {
                    activity.channelCache.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TrackSelectionItemClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
