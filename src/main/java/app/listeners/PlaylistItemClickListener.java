/*
 * Handles taps on the M3U playlist's channel list. A tap on the channel already selected hides the
 * overlays; any other tap makes that channel current and starts its stream.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.LiveTvM3uPlaylist;

public final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
   public final LiveTvM3uPlaylist playlist;

   public PlaylistItemClickListener(LiveTvM3uPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      LiveTvM3uPlaylist playlist = this.playlist;
      // Clicks are ignored while reconnecting is set.
      if (!playlist.reconnecting) {
         if (playlist.firstChannel != null) {
            // The channel already selected was clicked again
            if (playlist.channels.get(position).getStreamUrl().equalsIgnoreCase(this.playlist.firstChannel.getStreamUrl())) {
               this.playlist.hideOverlays();
               return;
            }

            playlist = this.playlist;
         }

         // Both currentChannel and firstChannel point to the clicked entry, so a second tap on it
         // takes the match branch above.
         playlist.currentChannel = playlist.channels.get(position);
         this.playlist.firstChannel = this.playlist.channels.get(position);
         this.playlist.playStream(this.playlist.channels.get(position).getStreamUrl());
      }

   }
}
