/*
 * Applies the audio track chosen from a list. It records the position in
 * PortalUtils.lastPlayedIndex and selects the matching track group through
 * NormalLiveTvStalker.selectTrack. It then marks only the chosen ExoTrackClass as selected and
 * refreshes trackAdapter. An entry without track groups is passed to selectTrack as -1 indices
 * with null groups. Clicks do nothing while audioTracks is null or empty.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.NormalLiveTvStalker;
import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectListener2 implements AdapterView.OnItemClickListener {
  public final NormalLiveTvStalker stalker;


  public TrackSelectListener2(NormalLiveTvStalker stalker) {
    this.stalker = stalker;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      if (stalker.audioTracks != null && !stalker.audioTracks.isEmpty()) {
        PortalUtils.lastPlayedIndex = position;
        // position indexes audioTracks directly. An out-of-range position throws, and the catch
        // prints it before any selection changes.
        ExoTrackClass currentVideo = stalker.audioTracks.get(position);
        TrackGroup trackGroup =
            currentVideo.getTrackGroups() == null
                ? null
                : currentVideo
                    .getTrackGroups()
                    .get(currentVideo.getTrackGroupIndex());

        if (trackGroup == null) {
          NormalLiveTvStalker.selectTrack(stalker, -1, null, -1);
        } else {
          NormalLiveTvStalker.selectTrack(
              stalker,
              currentVideo.getTrackGroupIndex(),
              currentVideo.getTrackGroups(),
              currentVideo.getRendererIndex());
          // first format of the selected group
          String formatName = trackGroup.getFormat(0).label;
        }

        currentVideo.setSelectedItemIs(position);

        // Every other entry is set to -1, so only one item shows as selected. The chosen entry
        // keeps its position as its value.
        for (int i = 0; i < stalker.audioTracks.size(); ++i) {
          ExoTrackClass video = stalker.audioTracks.get(i);
          if (i != position) {
            video.setSelectedItemIs(-1);
          }
        }

        if (stalker.trackAdapter != null) {
          stalker.trackAdapter.notifyDataSetChanged();
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
