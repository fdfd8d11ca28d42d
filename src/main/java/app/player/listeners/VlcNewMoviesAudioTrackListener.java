/*
 * Switches the audio track of a VlcNewMoviesPlayer when an entry is tapped in its audio track
 * list, then closes the dialog holding that list.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import app.adapters.AudioTrackAdapter;

public final class VlcNewMoviesAudioTrackListener implements AdapterView.OnItemClickListener {
    public final VlcNewMoviesPlayer player;
    public final AudioTrackAdapter adapter;
    public final Dialog dialog;

    public VlcNewMoviesAudioTrackListener(VlcNewMoviesPlayer player, AudioTrackAdapter adapter, Dialog dialog) {
        this.player = player;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Nothing changes when the list is empty or there is no player, but the dialog still
            // closes below.
            if (!this.player.audioTracks.isEmpty() && this.player.vlcPlayer != null) {
                // Clears every flag first so that only the tapped entry ends up marked selected.
                for (int index = 0; index < this.player.audioTracks.size(); index++) {
                    this.player.audioTracks.get(index).setSelected(false);
                }
                int audioId = this.player.audioTracks.get(i).getAudioId();
                this.player.audioTracks.get(i).setSelected(true);
                AudioTrackAdapter audioTrackAdapter = this.adapter;
                if (audioTrackAdapter != null) {
                    audioTrackAdapter.notifyDataSetChanged();
                }
                // Passes the entry's stored audio id to the player, not its list index.
                this.player.vlcPlayer.setAudioTrack(audioId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the dialog is cancelled even after an exception.
        this.dialog.cancel();
    }
}
