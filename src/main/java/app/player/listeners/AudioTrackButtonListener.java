/*
 * Opens an audio-track chooser for the VLC live-channel player. On click it rebuilds
 * player.audioTracks from the media player's track descriptions and flags the one whose id equals
 * the current audio track. It then shows an untitled dialog with a transparent background, whose
 * list uses an AudioTrackAdapter over that same shared list. Item taps go to
 * VlcLiveAudioTrackListener, which gets the same adapter and dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AudioTrackAdapter;
import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.R;

import org.videolan.libvlc.MediaPlayer;

public final class AudioTrackButtonListener implements View.OnClickListener {
    public final VlcLiveChannelsPlayer player;

    public AudioTrackButtonListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        showAudioTrackDialog();
    }

    private void showAudioTrackDialog() {
        try {
            if (player.mediaPlayer != null) {
                // Clearing before the refill keeps tracks from an earlier opening from piling up;
                // when mediaPlayer is null the list is not touched and the dialog shows whatever
                // it already holds.
                player.audioTracks.clear();
                MediaPlayer.TrackDescription[] audioTrackDescriptions = player.mediaPlayer.getAudioTracks();
                // A null description array leaves the list empty after the clear.
                if (audioTrackDescriptions != null) {
                    for (int i = 0; i < audioTrackDescriptions.length; i++) {
                        MediaPlayer.TrackDescription track = audioTrackDescriptions[i];
                        // For example, descriptions with ids -1, 1 and 2 and a current track of 1
                        // give flags false, true and false.
                        player.audioTracks.add(new AudioTrack(track.id, track.name, track.id == player.mediaPlayer.getAudioTrack()));
                    }
                    Log.d(player.logTag, "showAudioTrackDialog: " + player.mediaPlayer.getAudioTracksCount());
                    Log.d(player.logTag, "showAudioTrackDialog: " + player.mediaPlayer.getAudioTrack());
                }
            }

            Dialog dialog = new Dialog(player);
            View dialogView = player.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = dialogView.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // Styling failures are caught separately so the dialog is still built and shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioTrackAdapter audioTrackAdapter = new AudioTrackAdapter(player, player.audioTracks);
            listView.setAdapter(audioTrackAdapter);
            listView.setOnItemClickListener(new VlcLiveAudioTrackListener(player, audioTrackAdapter, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
