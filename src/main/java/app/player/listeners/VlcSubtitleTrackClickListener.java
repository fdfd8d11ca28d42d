/*
 * Rebuilds the live channel player's subtitle list from the VLC media player's SPU tracks and
 * shows it in a title-less dialog. Each track becomes a Subtitle with its id and name, marked
 * selected when its id equals the current SPU track. Taps in the list go to
 * VlcLiveSubtitleTrackListener together with the same adapter.
 */
package app.player.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.R;

import org.videolan.libvlc.MediaPlayer;

import app.adapters.SubtitleAdapter;

public final class VlcSubtitleTrackClickListener implements View.OnClickListener {
  public final VlcLiveChannelsPlayer player;
  
  public VlcSubtitleTrackClickListener(VlcLiveChannelsPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onClick(View v) {
    VlcLiveChannelsPlayer player = this.player;
    try {
      if (player.mediaPlayer != null) {
        // The list is cleared before refilling so that repeated opens don't add duplicate entries.
        // With no media player, the old list is kept and the dialog still opens.
        player.subtitles.clear();
        MediaPlayer.TrackDescription[] tracks = player.mediaPlayer.getSpuTracks();
        // A null track array skips the loop and leaves the list empty.
        if (tracks != null) {
          for (int i = 0; i < tracks.length; i++) {
            String logTag = player.logTag;
            StringBuilder sb = new StringBuilder();
            MediaPlayer.TrackDescription track = tracks[i];
            sb.append("playChannel: ").append(track.id).append(" ").append(track.name);
            Log.d(logTag, sb.toString());
            // getSpuTrack() is checked for each track; for example, if the current track is 3,
            // only the entry with id 3 is flagged selected.
            player.subtitles.add(new Subtitle(tracks[i].id, tracks[i].name, tracks[i].id == player.mediaPlayer.getSpuTrack()));
          }
          Log.d(player.logTag, "showSubtitleDialog: " + player.mediaPlayer.getSpuTracksCount());
          Log.d(player.logTag, "showSubtitleDialog: " + player.mediaPlayer.getSpuTrack());
        }
      }
      Dialog subtitleDialog = new Dialog(player);
      View dialogView = player.getLayoutInflater().inflate(R.layout.new_m3u_subtitle_listview, null);
      ListView subtitleListView = dialogView.findViewById(R.id.series_ep_listview);
      subtitleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      subtitleDialog.setContentView(dialogView);
      try {
        subtitleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      // The adapter is given the player's own list, so it shows the entries just built.
      SubtitleAdapter subtitleAdapter = new SubtitleAdapter(player, player.subtitles);
      subtitleListView.setAdapter(subtitleAdapter);
      subtitleListView.setOnItemClickListener(new VlcLiveSubtitleTrackListener(player, subtitleAdapter));
      
      subtitleDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
