/*
 * ExoPlayer event listener for the local media player. When playback becomes ready, it sets the
 * quality badge from the video height. When playback ends, it cancels the pending control
 * auto-hide and shows the controls with the start icon. On any playback error, it reopens the same
 * item in the VLC local player and closes this one.
 */
package app.player.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.Players.VlcLocalMediaPlayer;
import com.torrezo.client.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

public final class LocalPlayerEventListener implements Player.EventListener{
    public final LocalMediaPlayer player;
    public LocalPlayerEventListener(LocalMediaPlayer localMediaPlayer) {
        this.player=localMediaPlayer;
    }
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        if (state == Player.STATE_READY) {
            try {
                // The video format is null when no video track is selected, and the badge then
                // stays unchanged; any other error here is printed and ignored.
                Format videoFormat = player.player.getVideoFormat();
                if (videoFormat != null) {
                    String resolution = PortalUtils.resolutionLabel(videoFormat.height);
                    // The label white maps to the SD icon, and any label other than the four
                    // listed leaves the badge as it was.
                    if (resolution.equals("white")) {
                        player.qualityImage.setImageResource(R.drawable.sd_quality_icon);
                    } else if (resolution.equals("hd")) {
                        player.qualityImage.setImageResource(R.drawable.hd_quality_icon);
                    } else if (resolution.equals("fullhd")) {
                        player.qualityImage.setImageResource(R.drawable.fullhd_quality_icon);
                    } else if (resolution.equals("4k")) {
                        player.qualityImage.setImageResource(R.drawable.ultra_hd_icon);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if (state == Player.STATE_ENDED) {
            // The pending hide task is removed first so it cannot hide the controls that are about
            // to be shown.
            player.handler.removeCallbacks(player.hideControlsTask);
            player.showControls();
            player.playPauseImage.setImageResource(R.drawable.startplay);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Forwards the four extras this activity was started with (type, file_path, recording_name
        // and release_date), then finishes this activity. The toast still uses it as its context.
        Intent intent = new Intent(player, VlcLocalMediaPlayer.class);
        intent.putExtra("type", player.getIntent().getStringExtra("type"));
        intent.putExtra("file_path", player.getIntent().getStringExtra("file_path"));
        intent.putExtra("recording_name", player.getIntent().getStringExtra("recording_name"));
        intent.putExtra("release_date", player.getIntent().getStringExtra("release_date"));
        player.startActivity(intent);
        player.finish();
        Toast.makeText(player, "Retrying Using VLC Player...", Toast.LENGTH_SHORT).show();
    }
}
