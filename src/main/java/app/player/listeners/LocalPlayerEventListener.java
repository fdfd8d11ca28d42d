package app.player.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.Players.VlcLocalMediaPlayer;
import com.torrezo.client.R;

import p3.f0_2;
import p3.h_2;
import p3.v_2;

/**
 * Updates the quality badge and the controls on player state changes, and falls back to the VLC
 * player when given an error.
 */
public final class LocalPlayerEventListener implements f0_2.a_2{
    public final LocalMediaPlayer player;
    public LocalPlayerEventListener(LocalMediaPlayer localMediaPlayer) {
        this.player=localMediaPlayer;
    }
    @Override
    public final void o(int state, boolean z) {
        // On state 3 the badge follows the current video format. A label matching none of the four
        // leaves the icon unchanged.
        if (state == 3) {
            try {
                v_2 videoFormat = player.player.o;
                if (videoFormat != null) {
                    String resolution = PortalUtils.resolutionLabel(videoFormat.o);
                    // The label "white" maps to the SD icon.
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
        // On state 4 the pending auto-hide is cancelled, so the controls stay visible with the
        // play icon.
        if (state == 4) {
            player.handler.removeCallbacks(player.hideControlsTask);
            player.showControls();
            player.playPauseImage.setImageResource(R.drawable.startplay);
        }
    }

    @Override
    public final void y(h_2 error) {
        // Copies the four launch extras unchanged, so the VLC player opens the same file. finish()
        // keeps back navigation from returning here.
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
