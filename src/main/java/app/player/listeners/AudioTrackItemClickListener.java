/*
 * Handles a tap in the series player's audio track list. It marks only the tapped track as
 * selected, redraws the list, switches the media player to that track's audio id and then closes
 * the dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import app.adapters.AudioTrackAdapter;

public final class AudioTrackItemClickListener implements AdapterView.OnItemClickListener {
  public final VlcNewSeriesPlayer player;
  public final AudioTrackAdapter adapter;
  public final Dialog dialog;
  
  public AudioTrackItemClickListener(VlcNewSeriesPlayer player, AudioTrackAdapter adapter, Dialog dialog) {
    this.player = player;
    this.adapter = adapter;
    this.dialog = dialog;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      if (!this.player.audioTracks.isEmpty() && this.player.mediaPlayer != null) {
        int selectedAudioId;
        // Every flag is cleared first so that exactly one track ends up marked selected.
        for (int i = 0; i < this.player.audioTracks.size(); i++) {
          this.player.audioTracks.get(i).setSelected(false);
        }
        selectedAudioId = this.player.audioTracks.get(position).getAudioId();
        this.player.audioTracks.get(position).setSelected(true);
        if (this.adapter != null) {
          this.adapter.notifyDataSetChanged();
        }
        
        this.player.mediaPlayer.setAudioTrack(selectedAudioId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This runs outside the try, so the dialog closes even when the track list is empty, the media
    // player is null or the switch throws.
    this.dialog.cancel();
  }
  
}
